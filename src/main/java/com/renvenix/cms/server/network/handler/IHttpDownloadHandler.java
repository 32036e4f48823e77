package com.renvenix.cms.server.network.handler;

/**
 * @category network.handler
 * @category IHttpDownloadHandler.java
 * @categoryDescription Html 통신을 이용해서 파일을 다운로드하였을 경우의 결과에 대한 이벤트를 처리한다.
 */
public interface IHttpDownloadHandler {
    /**
     * Callbacks for the result of a file download sent over HTTP.
     */
    void onCancelled(int taskId);

    void onDownloaded(Integer... values);

    /**
     * @param e
     *            에러개체
     */
    void onFailure(Exception e);

    /**
     * 통신이 성공한 후 호출 된다.
     */
    void onDownloadCompleted();
}
