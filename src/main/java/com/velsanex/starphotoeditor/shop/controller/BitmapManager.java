package com.velsanex.starphotoeditor.shop.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velsanex.starphotoeditor.shop.controller.cache.DiskBitmapCache;
import com.velsanex.starphotoeditor.shop.controller.cache.DiskCache;
import com.velsanex.starphotoeditor.shop.controller.cache.MemoryBitmapCache;
import com.renvenix.cms.server.network.HttpUtil;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lib.resload.core.ResourceLoader;
import lib.resload.core.ResourceRequest;
import lib.resload.core.ResourceRequestElement;
import lib.resload.core.Resourceable;

/**
 * 비트맵 객체 관리를 위한 매니저 유틸리티 클래스
 */
public class BitmapManager {
	private static final String TAG = BitmapManager.class.getSimpleName();
	private static final String TOKEN_BITMAP_CACHE_DIRECTORY_NAME = TAG;
	/**
	 * No-op listener so callbacks can be invoked without null checks before a real listener is
	 * set; passing null to setOnBitmapTakeListener removes this guarantee.
	 */
	private static final OnBitmapTakeListener NULL_ON_BITMAP_TAKE_LISTENER = new OnBitmapTakeListener() {
		@Override
		public void onBitmapTakingFailed(String fileUrl, Exception e) {
		}
		
		@Override
		public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap) {
		}
	};
	
	// 유니크한 값의 캐쉬 저장을 위해 정적(static) 변수의 멤버로 지정
	private static MemoryBitmapCache memoryBitmapCache = new MemoryBitmapCache();
	
	private Context context = null;
	private OnBitmapTakeListener onBitmapTakeListener;
	private DiskBitmapCache diskBitmapCache;
	private ResourceLoader<Bitmap> bitmapLoader;
	
	public BitmapManager(Context context) {
		this.context = context;
		initialize();
	}
	
	private void initialize() {
		// 디스크 캐쉬 데이터 처리 클래스 인스턴스 생성
		diskBitmapCache = new DiskBitmapCache(TOKEN_BITMAP_CACHE_DIRECTORY_NAME);
		// 리소스 로더 클래스 인스턴스 생성
		bitmapLoader = new ResourceLoader<Bitmap>(new BitmapResourcabler());
		
		// 리스너 초기화
		onBitmapTakeListener = NULL_ON_BITMAP_TAKE_LISTENER;
				
		// 디스크 캐쉬 데이터 처리 Listener 설정
		diskBitmapCache.setOnProcessingCompleteListener(new OnBitmapCacheProcessingCompleteListener());
	}
	
	/**
	 * Method: getMemoryBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 메모리 상에 저장된 비트맵을 반환한다. 메모리 상에 저장되어 있지 않다면 null값을 반환
	 * <br><br><b>사용법</b><br>
	 * <code>BitmapManager#setOnBitmapTakeListener(OnBitmapTakeListener onBitmapTakeListener)</code>를 통해
	 * 먼저 리스너 설정을 완료해 주어야 함. 메모리상에 이미지 캐시가 존재하지 않을 시 <code>OnBitmapTakeListener#onBitmapTakingCompleted(String filePath, Bitmap bitmap)</code>
	 * 메서드의 <code>bitmap</code> 파라미터로 통해 이미지를 취득한다.
	 * @param url 가져올 비트맵의 고유한 키 값인 URL 문자열
	 */
	public Bitmap getMemoryBitmap(String url) {
		// Stays null on a memory miss; the bitmap then arrives later through
		// onBitmapTakingCompleted once the disk or remote request finishes.
		Bitmap bitmap = null;
		
		// 메모리 상에 비트맵이 존재한다면 로컬 변수에 비트맵 객체 저장
		if (memoryBitmapCache.hasBitmap(url)) {
			bitmap = memoryBitmapCache.get(url);
		} else {
			// 그렇지 않을 경우 비트맵을 비트맵 요청
			requestBitmap(url);
		}
		
		return bitmap;
	}
	
	/**
	 * Method: getMemoryDrawable
	 * <br><br><b>오버뷰</b><br>
	 * 메모리 상에 저장된 드로어블 객체를 반환한다. 메모리 상에 저장되어 있지 않다면 null값을 반환
	 * 단 메모리 상에 저장된 비트맵 객체가 없다면 null값을 반환함에 주의
	 * @param url 가져올 비트맵의 고유한 키 값인 URL 문자열
	 */
	public Drawable getMemoryDrawable(String url) {
		// Returns null on a memory miss but still starts the asynchronous request as a side effect
		// of getMemoryBitmap.
		return convertBitmapToDrawable(context, getMemoryBitmap(url));
	}
	
	/**
	 * Method: getMemoryDrawable
	 * <br><br><b>오버뷰</b><br>
	 * 메모리 상에 저장된 드로어블 객체를 반환한다. 메모리 상에 저장되어 있지 않다면 null값을 반환
	 * 단 메모리 상에 저장된 비트맵 객체가 없다면 null값을 반환함에 주의. 유틸리티 메서드이므로,
	 * BitmapManager 클래스의 인스턴스를 생성하지 않더라도 사용 가능함.
	 * @param url 가져올 비트맵의 고유한 키 값인 URL 문자열
	 */
	public static Drawable getMemoryDrawable(Context context, String url) {
		Drawable drawable = null;
		
		// Unlike the instance overload, this never starts a request on a miss, so it can be called
		// without a manager.
		if (memoryBitmapCache.hasBitmap(url)) {
			drawable = convertBitmapToDrawable(context, memoryBitmapCache.get(url));
		}
		
		return drawable;
	}
	
	/**
	 * Method: requestBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 외부 서버상이나 디스크 상에 저장된 비트맵 객체를 가져온다
	 * <br><br><b>사용법</b><br>
	 * <code>BitmapManager#setOnBitmapTakeListener(OnBitmapTakeListener onBitmapTakeListener)</code>를 통해
	 * 먼저 리스너 설정을 완료해 주어야 함.
	 * <code>OnBitmapTakeListener#onBitmapTakingCompleted(String filePath, Bitmap bitmap)</code>
	 * 메서드의 <code>bitmap</code> 파라미터로 통해 이미지를 취득한다.
	 * @param urls 가져올 비트맵의 고유한 키 값인 URL 문자열
	 */
	public void requestBitmap(String... urls) {
		// Memory hits call the listener synchronously inside this loop; misses complete later, so
		// callbacks for one call can arrive out of order.
		for (String url : urls) {
			if (memoryBitmapCache.hasBitmap(url)) {
				// 만일 메모리 캐쉬에 비트맵이 존재할 경우 메모리 레벨의 캐쉬에서 비트맵 객체 받아오기
				Bitmap bitmap = memoryBitmapCache.get(url);
				
				onBitmapTakeListener.onBitmapTakingCompleted(url, bitmap);
			} else {
				// 아니라면 디스크 레벨의 캐쉬에서 받아오기
				diskBitmapCache.requestCacheItemGetting(url);
			}
		}
	}
	/**
	 * Method: requestRemoteBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 디스크 상에 저장된 비트맵 객체의 예외처리를 위한 내부 메소드. 외부 서버에 비트맵 데이터 요청하기 위해 사용한다.
	 * 디스크 캐시에 비트맵이 없을 경우 외부 서버에서 이미지 리소스를 가져올 용도로 작성
	 * <br><br><b>사용법</b><br>
	 * <code>BitmapManager#setOnBitmapTakeListener(OnBitmapTakeListener onBitmapTakeListener)</code>를 통해
	 * 먼저 리스너 설정을 완료해 주어야 함.
	 * <code>OnBitmapTakeListener#onBitmapTakingCompleted(String filePath, Bitmap bitmap)</code>
	 * 메서드의 <code>bitmap</code> 파라미터로 통해 이미지를 취득한다.
	 * @param urls 비트맵 키값인 URL 문자열
	 */
	private void requestRemoteBitmap(String... urls) {
		// hashCode() serves as the request code, tying every remote request to this manager
		// instance.
		ResourceRequest<Bitmap> bitmapRequest = new ResourceRequest<Bitmap>(hashCode(), urls);
		bitmapRequest.setOnResourceReceiveListener(new OnBitmapReceiveListener(urls));
		
		bitmapLoader.requestResource(bitmapRequest);
	}
		
	/**
	 * Method: cacheBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 전달된 키값으로 비트맵 캐시를 수행. 메모리 레벨과 디스크 레벨 모두에 캐시한다
	 * @param key 캐시할 비트맵의 키 값
	 * @param value 캐시할 비트맵 객체
	 */
	private void cacheBitmap(String key, Bitmap value) {
		// 인자값으로 전달된 비트맵을 메모리 레벨에 캐시
		cacheMemoryBitmap(key, value);

		// 비트맵을 디스크 캐시에 저장 요청
		diskBitmapCache.requestCacheItemPutting(key, value);
	}
	
	/**
	 * Method: cacheMemoryBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 전달된 키값으로 비트맵 메모리 레벨 캐시를 수행. 해당 메소드는 동기식(synchronous) 방식으로 작동
	 * @param key 캐시할 비트맵의 키 값
	 * @param value 캐시할 비트맵 객체
	 */
	private void cacheMemoryBitmap(String key, Bitmap value) {
		// An existing entry is never replaced, so the first bitmap cached under a key wins even if
		// a newer one is fetched.
		if (!memoryBitmapCache.hasBitmap(key)) {
			// 캐쉬에 전달된 키값의 비트맵이 존재하지 않는다면 새로운 비트맵 객체 저장
			memoryBitmapCache.put(key, value);
		}
	}
	
	/**
	 * Method: convertBitmapToDrawable
	 * <br><br><b>오버뷰</b><br>
	 * 비트맵 객체를 드로어블 객체로 변환하여 리턴<br>
	 * 공통적으로 사용되는 유틸리티 메서드입니다.<br>
	 * @return 전달된 비트맵을 변환하여 리턴합니다. 만일 전달된 인자값이 null 값이면 null을 리턴합니다.
	 */
	public static Drawable convertBitmapToDrawable(Context context, Bitmap bitmap) {
		// Null passes through, so callers receive null rather than an exception on a cache miss.
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * Method: convertDrawableToBitmap
	 * <br><br><b>오버뷰</b><br>
	 * 드로어블 객체를 비트맵 객체로 변환하여 리턴<br>
	 * 공통적으로 사용되는 유틸리티 메서드로 Drawable 인자값이 반드시 BitmapDrawable 인 경우에만 변환이 가능하니
	 * 이점 주의 바랍니다.<br>
	 * @return 전달된 드로어블을 변환하여 리턴합니다. 만일 전달된 인자값이 null 값이면 null을 리턴합니다.
	 */
	public static Bitmap convertDrawableToBitmap(Drawable drawable) {
		// Throws ClassCastException for any Drawable that is not a BitmapDrawable.
		return drawable == null ? null : ((BitmapDrawable)drawable).getBitmap();
	}

	/**
	 * Method: setOnBitmapTakeListener
	 * <br><br><b>오버뷰</b><br>
	 * 비트맵을 취득(get)하였을 시 응답 통보 받기 위한 콜백 리스너를 설정
	 */
	public void setOnBitmapTakeListener(OnBitmapTakeListener listener) {
		this.onBitmapTakeListener = listener;
	}
	
	private class BitmapResourcabler implements Resourceable<Bitmap> {
		/**
		 * Runs on whatever thread ResourceLoader uses to fetch each URL; one shared Options object
		 * serves every decode.
		 */
		private final String TAG = BitmapManager.TAG + "." + BitmapResourcabler.class.getSimpleName();
		private final BitmapFactory.Options options;
		
		public BitmapResourcabler() {
			// 기본 비트맵 디코딩 옵션 생성
			options = new BitmapFactory.Options();
		}
		
		@Override
		public Bitmap getResource(ResourceRequestElement<Bitmap> requestElement, Boolean isRequestLoop) {
			InputStream inputStream = null;

			// 주어진 URL 스트링 객체로 스트림 받기
			try {
				// If this call throws, inputStream is still null, and the NullPointerException
				// caught below covers the close in finally.
				inputStream = HttpUtil.getInputStreamFromURL(requestElement.getUrlString());
				
				// 스트림 내용을 비트맵 객체로 생성하여 반환
				return BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					StackLog.e(TAG, e);
				} catch (NullPointerException e) {
					StackLog.e(TAG, e);
				}
			}
		}
	}

	private class OnBitmapCacheProcessingCompleteListener implements DiskCache.OnProcessingCompleteListener<Bitmap> {
		private final String TAG = BitmapManager.TAG + "." + OnBitmapCacheProcessingCompleteListener.class.getSimpleName();
		
		@Override
		public void onCacheItemGettingCompleted(String key, Bitmap value) {
			// A null value means a disk miss, which falls through to a network fetch; a successful
			// fetch is then written to both caches.
			if (value == null) {
				// 만일 불러온 비트맵이 없다면 외부서버에서 데이터 받아오기
				requestRemoteBitmap(key);
				StackLog.d(TAG, "onCacheItemGettingCompleted: bitmap is uncached in storage, fileName: " + key);
			} else {
				// 만일 불러온 데이터가 있다면 메모리에 캐시 수행
				cacheMemoryBitmap(key, value);
				
				// 비트맵 요청 완료에 대한 응답 전달
				onBitmapTakeListener.onBitmapTakingCompleted(key, value);
				StackLog.d(TAG, "onCacheItemGettingCompleted: fileName: " + key);
			}
		}
		
		@Override
		public void onCacheItemPuttingCompleted(String key, Bitmap value) {
			if (value == null) {
				StackLog.w(TAG, "onCacheItemPuttingCompleted: bitmap is null.");
			} else {
				StackLog.d(TAG, "onCacheItemPuttingCompleted: fileName: " + key);
			}
		}
		
		@Override
		public void onCacheItemGettingCanceled(String key, Bitmap value) {
			if (value != null) {
				// The bitmap is recycled here and must not be used after a canceled get.
				value.recycle();
			}
			StackLog.d(TAG, "onCacheItemGettingCanceled: fileName: " + key);
		}
		
		@Override
		public void onCacheItemPuttingCanceled(String key, Bitmap value) {
			StackLog.d(TAG, "onCacheItemPuttingCanceled: fileName: " + key);
		}
		
		@Override
		public void onFailed(String key, Exception exception) {
			// 각 파일별 요청에 대한 실패 응답 전달
			onBitmapTakeListener.onBitmapTakingFailed(key, exception);
			StackLog.e(TAG, "onFailed: fileName: " + key);
			StackLog.e(TAG, exception);
		}
	}
	
	private class OnBitmapReceiveListener implements ResourceRequest.OnResourceReceiveListener<Bitmap> {
		private final String TAG = BitmapManager.TAG + "." + OnBitmapReceiveListener.class.getSimpleName();
		private String[] urlList;
		
		public OnBitmapReceiveListener(String... urlList) {
			this.urlList = urlList; 
		}
		
		@Override
		public void onComplete(List<Bitmap> resultList, int requestCode) {
			StackLog.v(TAG, "onComplete");
		}
		
		@Override
		public void onElementComplete(Bitmap resultElement, int completeCount, int length, int requestPosition, int requestCode) {
			// 받아온 각각의 비트맵을 캐시
			cacheBitmap(urlList[requestPosition], resultElement);
			
			// 각각의 비트맵 요청 성공에 대한 응답 전달
			onBitmapTakeListener.onBitmapTakingCompleted(urlList[requestPosition], resultElement);
			StackLog.d(TAG, "onElementComplete: fileUrl: " + urlList[requestPosition]);
		}
		
		@Override
		public void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode) {
		}
		
		@Override
		public void onElementFailed(Exception exception, int requestPosition, int requestCode) {
			// 각 파일별 요청에 대한 실패 응답 전달
			onBitmapTakeListener.onBitmapTakingFailed(urlList[requestPosition], exception);
			StackLog.e(TAG, "onElementFailed: fileUrs: " + urlList[requestPosition]);
			StackLog.e(TAG, exception);
		}
	}
	
	/**
	 * 비동기식 비트맵 요청에 대한 응답을 콜백 받을 리스너
	 */
	public interface OnBitmapTakeListener {
		public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap);
		public void onBitmapTakingFailed(String fileUrl, Exception e);
	}
}
