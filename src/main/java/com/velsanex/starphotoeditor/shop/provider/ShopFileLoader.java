/*
 * Downloads shop files over HTTP into a storage directory, creating it on construction if it does
 * not exist. Each request method fills fileMap with URL-to-size entries, then requestFileResource
 * turns the map's keys into a ResourceRequest, copies each size onto its element and hands the
 * request to the ResourceLoader. The loader calls FileResourcer.getResource for each element,
 * which streams the body to a file and reports progress through the element. The listener set with
 * setOnFileReceiveListener is attached to each request as it is built, with a do-nothing listener
 * used until one is set.
 */
package com.velsanex.starphotoeditor.shop.provider;

import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.renvenix.cms.server.network.HttpUtil;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.resload.core.ResourceLoader;
import lib.resload.core.ResourceRequest;
import lib.resload.core.ResourceRequestElement;
import lib.resload.core.Resourceable;

public class ShopFileLoader {
	
	private static final String TAG = ShopFileLoader.class.getSimpleName();
	
	private static final int SIZE_BUFFER_FILE = 4096;
	
	/**
	 * Do-nothing listener so a request always has a non-null listener even before
	 * setOnFileReceiveListener is called.
	 */
	private static final ResourceRequest.OnResourceReceiveListener<File> NULL_ON_RESOURCE_RECEIVE_LISTENER = new ResourceRequest.OnResourceReceiveListener<File>() {
		
		@Override
		public void onElementProgressUpdate(int progressValue, int contentLength, int position, int requestCode) {
			
		}
		
		@Override
		public void onElementFailed(Exception e, int position, int requestCode) {
			
		}
		
		@Override
		public void onElementComplete(File content, int completeCount, int length, int position, int requestCode) {
			
		}
		
		@Override
		public void onComplete(List<File> contentList, int requestCode) {
			
		}
	};
	
	private ResourceLoader<File> fileLoader;
	
	/**
	 * Maps a download URL to its expected size in bytes. The size is copied to the request's
	 * element and becomes the progress total in getResource.
	 */
	private Map<String, Long> fileMap; 
	
	private final File storagePath;
	
	private ResourceRequest.OnResourceReceiveListener<File> onFileReceiveListener;

	public ShopFileLoader(String storagePathString) {
		this(new File(storagePathString));
	}
	
	public ShopFileLoader(File storagePath) {
		this.storagePath = storagePath;
		initialize();
	}
	
	private void initialize() {
		initResource();
	}
	
	private void initResource() {
		fileMap = new HashMap<String, Long>();
		fileLoader = new ResourceLoader<File>(new FileResourcer());
		onFileReceiveListener = NULL_ON_RESOURCE_RECEIVE_LISTENER;
		// mkdirs also creates missing parent directories.
		if(!storagePath.exists()) storagePath.mkdirs();
	}

	/**
	 * Each URL must be a key in fileMap, or the lookup returns null and intValue throws
	 * NullPointerException; the only caller builds the URLs from fileMap's own keys.
	 */
	private void requestFileResource(int requestCode, String... fileUrls) {
		ResourceRequest<File> fileRequest = new ResourceRequest<File>(requestCode, fileUrls);
		fileRequest.setOnResourceReceiveListener(onFileReceiveListener);
		// Each element keeps its size, so a later request that clears or replaces fileMap leaves
		// downloads already running with their progress total.
		for(ResourceRequestElement<File> element : fileRequest.getResourceRequestList()) element.contentLength = fileMap.get(element.getUrlString()).intValue();
		fileLoader.requestResource(fileRequest);
	}
	
	/**
	 * The URLs follow the map's iteration order, which for the HashMap made in initResource is
	 * unspecified.
	 */
	private void requestFileResource(int requestCode) {
		String[] urls = new String[fileMap.keySet().size()];
		requestFileResource(requestCode, fileMap.keySet().toArray(urls));
	}
	
	/**
	 * Clearing first drops earlier entries so only this one file is requested.
	 */
	public void requestFile(int requestCode, String fileUrl, long fileSize) {
		fileMap.clear();
		fileMap.put(fileUrl, fileSize);
		requestFileResource(requestCode);
	}
	
	public void requestFile(int requestCode, CmsShopItemModel item) {
		requestFile(requestCode, item.getProductFileUrl(), item.getProductFileSize());
	}
	
	/**
	 * The caller's map becomes the field itself, so a later requestFile or list-based requestFiles
	 * clears that same map object.
	 */
	public void requestFiles(int requestCode, Map<String, Long> fileMap) {
		this.fileMap = fileMap;
		requestFileResource(requestCode);
	}
	
	/**
	 * An empty list makes a request with no URLs; items sharing a URL collapse to one entry that
	 * keeps the last item's size.
	 */
	public void requestFiles(int requestCode, List<CmsShopItemModel> itemList) {
		fileMap.clear();
		for(CmsShopItemModel item : itemList) {
			fileMap.put(item.getProductFileUrl(), item.getProductFileSize());
		}
		requestFileResource(requestCode);
	}

	/**
	 * Only requests built after this call get the new listener, since requestFileResource reads
	 * the field when it creates each request.
	 */
	public void setOnFileReceiveListener(ResourceRequest.OnResourceReceiveListener<File> onFileReceiveListener) {
		this.onFileReceiveListener = onFileReceiveListener;
	}

	private class FileResourcer implements Resourceable<File> {
		
		private final String TAG = ShopFileLoader.TAG + "." + FileResourcer.class.getSimpleName();

		@Override
		public File getResource(ResourceRequestElement<File> requestElement, final Boolean isRequestLoop) {
			BufferedInputStream in = null;
			FileOutputStream out = null;
			try {
				// the local file is named after the URL-encoded download URL
				File file = new File(storagePath.getPath(), URLEncoder.encode(requestElement.getUrlString(), "UTF-8"));
				in = new BufferedInputStream(HttpUtil.getInputStreamFromURL(requestElement.getUrlString()));
				out = new FileOutputStream(file);
				
				byte data[] = new byte[SIZE_BUFFER_FILE];
				int receiveCount = 0;
				int count;
				// read returns -1 at end of stream; each chunk of up to 4096 bytes is written and
				// added to the running count before progress is reported, so full reads of a
				// 10000-byte file report 4096, 8192, then 10000.
				while((count = in.read(data, 0, data.length)) != -1){
					out.write(data, 0, count);
					receiveCount += count;
					// Progress total is the size the element took from fileMap when requested. Sizes
					// over Integer.MAX_VALUE are truncated by intValue.
					requestElement.getOnResourceElementProgressListener().onProgressUpdate(receiveCount, requestElement.contentLength, requestElement.getRequestCode());
				}
				StackLog.d(TAG, String.format("getResource: file path: %s, file size: %d", file.getCanonicalPath(), file.length()));
				return file;
			} catch (UnsupportedEncodingException e) {
				StackLog.e(TAG, e);
			} catch (FileNotFoundException e) {
				// FileOutputStream throws this when the file cannot be created, such as when the
				// storage directory is missing, so the directory's path and existence are logged
				// too.
				StackLog.e(TAG, String.format("getResource: parent directory: %s, exists: %s", storagePath.getPath(), storagePath.exists()));
				StackLog.e(TAG, e);
			} catch (IOException e) {
				StackLog.e(TAG, e);
			} finally {
				// Runs whether the copy succeeded or failed, closing whichever streams were
				// opened.
				try {
					if(in != null) in.close();
					if(out != null) out.close();
				} catch (IOException e) {
					StackLog.e(TAG, e);
				}
			}
			return null;
		}
	}
}
