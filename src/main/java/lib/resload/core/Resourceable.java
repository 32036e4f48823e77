package lib.resload.core;

/**
 * ResourceLoader経由でリソースをロードするためにはこのインターフェイスが必要です。
 * リソースの性質上、特殊な取得を行う場合もあるのでユーザーが個別に実装してください。
 * 
 */
public interface Resourceable<T> {
	/**
	 * ResourceLoader経由で実行されるメソッドです。このメソッドは非UIスレッド上で実行されます。
	 * isRequestLoopはwhile文などの繰り返し処理に含まれるべきでリクエストがキャンセルされた際に処理の中断に必要です。
	 * @param resourceRequestElement
	 * @param isRequestLoop このboolean値は、ロード処理を許可しキャンセルフラグを表します。このフラグはTrueの場合リクエストを許可し、
	 * Falseの場合はリクエストをキャンセルします。
	 * @return リソースを戻り値として渡してください。戻り値はクライアントに伝播されます。
	 */
	T getResource(ResourceRequestElement<T> resourceRequestElement, Boolean isRequestLoop);
}
