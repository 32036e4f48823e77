/*
 * Runs HTTP POST requests and file downloads as Android AsyncTasks and keeps each running task in
 * a static map. The map key is the task's hashCode, which is also the id returned to callers.
 * cancelTask looks up that id and cancels the task, and each task removes its own entry in
 * onPostExecute or onCancelled. POST tasks report start, progress, completion, failure and
 * cancellation to an HttpRespParseHandler as Messages. Download tasks report progress, completion,
 * failure and cancellation to an IHttpDownloadHandler. Each background run builds its own
 * connection setup and releases it when that run ends.
 */
package com.renvenix.cms.server.network.internal;

import android.os.AsyncTask;
import android.os.Message;

import com.renvenix.cms.server.CmsClientLog;
import com.renvenix.cms.server.network.HttpUtil;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.handler.IHttpDownloadHandler;
import com.renvenix.cms.server.network.handler.IHttpProcess;
import com.renvenix.cms.server.network.model.CustomMultiPartEntity;
import com.renvenix.cms.server.network.model.HttpDownloadData;
import com.renvenix.cms.server.network.model.HttpPostItemType;
import com.renvenix.cms.server.network.model.HttpRequestData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * HTTP 통신을 담당하는 내부 클래스. 파일 다운로드. Request (SSL, Non SSL) 등에 대한
 * Task를 관리하게 된다.
 * 
 */
public class AsyncHttpRequest {

	/**
	 * Both timeouts are in milliseconds (20000 ms is 20 s) and are cast to int where
	 * HttpConnectionParams takes them.
	 */
	public static final long CONNECTION_TIMEOUT = 20000L;
	/**
	 * Chunk size for each read in both download loops.
	 */
	public static final int SOCKET_BUFFER_SIZE = 4096;
	public static final long SOCKET_TIMEOUT = 20000L;

	/**
	 * Registry of started tasks, keyed by the task's hashCode. Entries are added right after
	 * execute() and removed by removeTask from the task's own end callbacks. It is a plain HashMap
	 * shared by all the static methods.
	 */
	private static Map<Integer, AsyncTask<?, ?, ?>> taskMap = new HashMap<Integer, AsyncTask<?, ?, ?>>();

	/**
	 * An unknown id or an already cancelled task does nothing. cancel(true) may interrupt the
	 * worker thread. Android then calls onCancelled instead of onPostExecute, and onCancelled
	 * removes the map entry.
	 */
	public static void cancelTask(int taskId) {
		AsyncTask<?, ?, ?> task = taskMap.get(taskId);
		CmsClientLog.v("[" + System.currentTimeMillis() + "] task is " + task);
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] ASyncTask Canceled!!!");
		}
	}

	/**
	 * Putting a second task under an existing id replaces the earlier entry.
	 */
	public static void addTask(int id, AsyncTask<?, ?, ?> task) {
		if (taskMap != null) {
			taskMap.put(id, task);
		}
	}

	/**
	 * For an unknown id this only logs a null task and leaves the map unchanged.
	 */
	public static void removeTask(int requestId) {
		AsyncTask<?, ?, ?> task = taskMap.get(requestId);
		CmsClientLog.v("[" + System.currentTimeMillis() + "] removed task is "
				+ task);
		if (task != null) {
			taskMap.remove(requestId);
		}
	}

	/**
	 * download Json 파일 URL과 파일 경로를 넣어서, 다운로드 완료후 자동으로 Task를 종료시킨다.
	 */
	public static int downloadJsonFile(String urlStr, String pathStr,
			IHttpDownloadHandler downloadListener) {
		// A single url/path pair is wrapped into one-element arrays by the constructor.
		DownloadJsonFile task = new DownloadJsonFile(urlStr, pathStr,
				downloadListener);
		task.execute();
		// The returned id is the same hashCode the task later passes to removeTask and to the
		// listener's onCancelled.
		int hashCode = task.hashCode();
		addTask(hashCode, task);
		return hashCode;
	}

	public static int downloadJsonFile(String[] urls, String[] paths,
			IHttpDownloadHandler downloadListener) {
		DownloadJsonFile task = new DownloadJsonFile(urls, paths,
				downloadListener);
		task.execute();
		int hashCode = task.hashCode();
		addTask(hashCode, task);
		return hashCode;
	}

	/**
	 * Download File
	 */

	public static int downloadFile(HttpDownloadData data,
			IHttpDownloadHandler listener) {
		return downloadFile(data.getUrl(), data.getPath(), listener);
	}

	/**
	 * Single-file form; the constructor wraps url and path into one-element arrays.
	 */
	public static int downloadFile(String url, String path,
			IHttpDownloadHandler listener) {
		DownloadFile downloadTask = new DownloadFile(url, path, listener);
		downloadTask.execute();
		int hashCode = downloadTask.hashCode();
		addTask(hashCode, downloadTask);
		return hashCode;
	}

	/**
	 * url[i] is saved to path[i], so path needs at least as many entries as url.
	 */
	public static int downloadFile(String[] url, String[] path,
			IHttpDownloadHandler listener) {
		DownloadFile downloadTask = new DownloadFile(url, path, listener);
		downloadTask.execute();
		int hashCode = downloadTask.hashCode();
		addTask(hashCode, downloadTask);
		return hashCode;
	}

	// convert InputStream to String
	protected static String convertStreamToString(InputStream is) {
		// Uses InputStreamReader's default charset. Each line is appended with "\n", so "a\r\nb"
		// becomes "a\nb\n". If a read fails, the text read so far is returned, and the stream is
		// closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			CmsClientLog.v("", e);
		} catch (Exception e) {
			CmsClientLog.v("", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				CmsClientLog.v("", e);
			}
		}
		return sb.toString();
	}

	/**
	 * Shared empty list. With zero items the POST is sent with no request body.
	 */
	private static final ArrayList<HttpPostItemType> nullItems = new ArrayList<HttpPostItemType>(
			0);

	public static int post(HttpRequestData data, HttpRespParseHandler respHandler) {
		return post(data.getUrl(), data.getItems(), respHandler);
	}

	public static int post(String strUrl, HttpRespParseHandler respHandler) {
		return AsyncHttpRequest.post(strUrl, nullItems, respHandler);
	}

	/**
	 * POST 요청 Task를 시작하고 Task ID를 반환한다. handler가 null이면 -1을 반환한다.
	 */

	public static int post(String strUrl, ArrayList<HttpPostItemType> items,
			HttpRespParseHandler respHandler) {
		// Stays -1 when no handler is given, and no task is started in that case.
		int hashCode = -1;
		if (respHandler != null) {
			AsyncRequest task = new AsyncRequest(strUrl, items, respHandler);
			task.execute();
			hashCode = task.hashCode();
			addTask(hashCode, task);
		}
		return hashCode;
	}

	/**
	 * POST 방식으로 JSON형태의 데이터를 전송하는 내부 클래스.
	 * 
	 */
	static class AsyncRequest extends AsyncTask<Void, Integer, JSONObject> {
		private HttpRespParseHandler mHandler = null;
		private String mUrl = null;
		private ArrayList<HttpPostItemType> mItems = null;
		/**
		 * Multipart content length, set before the request executes. It is the denominator for
		 * upload percentages.
		 */
		long totalSize;

		// constructor
		public AsyncRequest(String strUrl,
				ArrayList<HttpPostItemType> items, HttpRespParseHandler handler) {
			mHandler = handler;
			mUrl = strUrl;
			mItems = items;
		}

		@Override
		protected void onPreExecute() {
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] AsyncRequest onPreExecute");
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(IHttpProcess.START_STATUS);
				mHandler.sendMessage(msg);
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Stays null. Returning it on the failure path makes onPostExecute skip the completed
			// message.
			final JSONObject sResponses = null;

			// Create new HttpClient and Post Header
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Each run registers plain http on port 80 and https on 443 with its own scheme
			// registry and connection manager. The finally block shuts that manager down.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new GCPSSLSocketFactory(), 443));

			HttpParams httpParams = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(httpParams, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					new ConnPerRouteBean(50));
			// Turns off Expect: 100-continue, so the body is sent without waiting for an interim
			// server reply.
			httpParams.setParameter("http.protocol.expect-continue", false);

			// Set the timeout in milliseconds until a connection is
			// established.
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParams,
					(int) CONNECTION_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParams,
					(int) SOCKET_TIMEOUT);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			final HttpClient httpClient = new DefaultHttpClient(cm, httpParams);
			Exception exception = null;

			try {
				HttpPost request = new HttpPost(mUrl);

				// The item count picks the body type. More than one item gives a multipart entity
				// with upload progress. Exactly one gives a raw JSON string body. Zero items send
				// no entity.
				int itemSize = mItems.size();

				if (itemSize > 1) {

					CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(
							new CustomMultiPartEntity.ProgressListener() {
								@Override
								public void transferred(long num) {

									// When the task is cancelled mid-upload, the connection
									// manager is shut down and its connections are closed, so the
									// transfer does not run on.
									if (isCancelled()) {
										cm.shutdown();
									}
									// Example: 512 bytes sent of a totalSize of 2048 gives
									// (512/2048)*100 = 25.
									publishProgress((int) ((num / (float) totalSize) * 100));
								}
							});
					for (HttpPostItemType item : mItems) {
						reqEntity.addPart(item.getItemTitle(),
								item.getItemBody());
					}

					totalSize = reqEntity.getContentLength();

					request.setEntity(reqEntity);
				} else if (itemSize == 1) {
					HttpPostItemType item = mItems.get(0);
					// The single item's body is sent as its toString() text, encoded as UTF-8.
					StringEntity se = new StringEntity(item.getItemBody()
							.toString(), HTTP.UTF_8);
					request.setEntity(se);

					request.setHeader("Accept", "application/json");
					request.setHeader("Content-Type",
							"application/json;charset=UTF-8");
				}
				// Any failure below, including an entity-less response, ends in the catch blocks
				// with exception set. The method then falls through to the failure report.
				HttpResponse response = httpClient.execute(request);
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					InputStream is = responseEntity.getContent();
					final String result = convertStreamToString(is);
					CmsClientLog.v(result);
					JSONObject responseData = new JSONObject(result);
					is.close();
					return responseData;
				} else {
					throw new Exception("Empty Response");
				}
			} catch (ClientProtocolException e) {
				CmsClientLog.v("", e);
				exception = e;
			} catch (IOException e) {
				CmsClientLog.v("", e);
				exception = e;
			} catch (Exception e) {
				CmsClientLog.v("", e);
				exception = e;
			} finally {
				// This also runs on the success path. That is fine because the response text has
				// already been read into the JSONObject.
				cm.shutdown();
			}
			// The failure message is sent from the worker thread; the Handler delivers it on its
			// own looper. A cancelled task skips it, because onCancelled reports the cancellation
			// instead.
			if (!isCancelled() && mHandler != null) {
				CmsClientLog.v("[" + System.currentTimeMillis()
						+ "] AsyncRequest onFailure");
				Message msg = mHandler.obtainMessage(IHttpProcess.FAILURE_STATUS, exception);
				mHandler.sendMessage(msg);
			}
			return sResponses;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(IHttpProcess.REQUESTING_STATUS);
				// arg1 carries the upload percentage computed in transferred().
				msg.arg1 = values[0];
				mHandler.sendMessage(msg);
			}
		}

		/**
		 * Task 종료시.
		 */
		@Override
		protected void onPostExecute(JSONObject sResponses) {
			// A null result means failure was already reported from doInBackground, so here only
			// the task entry is removed.
			if (sResponses != null && mHandler != null) {
				CmsClientLog.v("[" + System.currentTimeMillis()
						+ "] AsyncRequest onCompleted");
				Message msg = mHandler.obtainMessage(IHttpProcess.COMPLETED_STATUS, sResponses);
				mHandler.sendMessage(msg);
			}
			removeTask(hashCode());
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] onCancelled ");
			if (mHandler != null) {
				// arg1 carries this task's id, the same value post() returned.
				Message msg = mHandler.obtainMessage(IHttpProcess.CANCELLED_STATUS, hashCode(), 0);
				mHandler.sendMessage(msg);
			}
			removeTask(hashCode());
		}

	}

	/**
	 * Json 형태의 데이터를 다운로드 하는 Task.
	 * 
	 */
	private static class DownloadJsonFile extends
			AsyncTask<Void, Integer, Exception> {

		/**
		 * mUrls[i] is downloaded into mPaths[i].
		 */
		private String[] mPaths = null;
		private String[] mUrls = null;
		private IHttpDownloadHandler mDownloadListener = null;

		public DownloadJsonFile(String url, String path,
				IHttpDownloadHandler listener) {
			String[] tempUrls = { url };
			this.mUrls = tempUrls;

			String[] tempPath = { path };
			this.mPaths = tempPath;

			this.mDownloadListener = listener;
		}

		public DownloadJsonFile(String[] urls, String[] paths,
				IHttpDownloadHandler listener) {
			this.mPaths = paths;
			this.mUrls = urls;
			this.mDownloadListener = listener;
		}

		@Override
		protected void onPreExecute() {
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] JsonDownload onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Android runs this instead of onPostExecute once the task is cancelled.
			if (mDownloadListener != null) {
				CmsClientLog.v("[" + System.currentTimeMillis()
						+ "] JsonDownload onCancelled");
				// A cancelled JSON download reports its own hashCode, the id downloadJsonFile returned.
				mDownloadListener.onCancelled(hashCode());
			}
			removeTask(hashCode());
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (mDownloadListener != null) {
				// values holds a single percentage for the current URL.
				mDownloadListener.onDownloaded(values);
			}

		}

		@Override
		protected Exception doInBackground(Void... params) {

			Exception exception = null;

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					new GCPSSLSocketFactory(), 443));

			HttpParams httpParams = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(httpParams, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					new ConnPerRouteBean(50));
			httpParams.setParameter("http.protocol.expect-continue", false);

			// Set the timeout in milliseconds until a connection is
			// established.
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParams,
					(int) CONNECTION_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParams,
					(int) SOCKET_TIMEOUT);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			final HttpClient httpClient = new DefaultHttpClient(cm, httpParams);

			InputStream input = null;
			OutputStream output = null;
			// A failed URL does not stop the loop, so later URLs are still fetched. exception
			// keeps the most recent failure, and a later success does not clear it. Cancellation
			// stops the loop before the next URL.
			for (int i = 0; i < mUrls.length && !isCancelled(); i++) {

				// Each URL is fetched by a POST with JSON headers and no body.
				HttpPost request = new HttpPost(mUrls[i]);
				request.setHeader("Accept", "application/json");
				request.setHeader("Content-Type",
						"application/json;charset=UTF-8");

				try {

					HttpResponse response = httpClient.execute(request);
					// Any status of 300 or more, for example 404, is turned into an
					// HttpResponseException. The catch below records it as this URL's failure.
					if (response.getStatusLine().getStatusCode() >= 300) {
						throw new HttpResponseException(response.getStatusLine().getStatusCode(),
								response.getStatusLine().getReasonPhrase());
					}
					HttpEntity responseEntity = response.getEntity();
					input = new BufferedInputStream(responseEntity.getContent());
					File file = new File(mPaths[i]);
					output = new FileOutputStream(file);

					byte data[] = new byte[SOCKET_BUFFER_SIZE];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Example: 2048 bytes read of a 8192-byte entity gives 100*2048/8192 = 25.
						publishProgress((int) (100 * total / responseEntity
								.getContentLength()));
						output.write(data, 0, count);

						// Cancelling stops the copy and leaves the partly written file on disk.
						if (isCancelled()) {
							break;
						}
					}

					output.flush();
					output.close();
					input.close();

				} catch (Exception e) {
					exception = e;
				} finally {
					if (output != null) {
						try {
							output.flush();
							output.close();
						} catch (IOException e) {
							CmsClientLog.v("", e);
						}
					}
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							CmsClientLog.v("", e);
						}
					}
				}
			}
			// One connection manager serves every URL in the batch and is shut down once, after
			// the loop.
			cm.shutdown();
			return exception;
		}

		/**
		 * Task 종료.
		 */
		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);

			// Any recorded exception is reported as a failure, even if other URLs succeeded.
			// Otherwise onDownloadCompleted fires once for the whole batch.
			if (result != null) {
				if (mDownloadListener != null) {
					CmsClientLog.v("[" + System.currentTimeMillis()
							+ "] JsonDownload onFailure" + result.toString());
					mDownloadListener.onFailure(result);
				}
			} else if (mDownloadListener != null) {
				CmsClientLog.v("[" + System.currentTimeMillis()
						+ "] JsonDownload onDownloadCompleted");
				mDownloadListener.onDownloadCompleted();
			}

			removeTask(hashCode());
		}

	}

	/**
	 * URL의 파일을 지정된 경로로 다운로드하는 Task. 하나라도 실패하면 나머지 파일은 받지 않는다.
	 * 
	 */
	private static class DownloadFile extends
			AsyncTask<Void, Integer, Exception> {

		/**
		 * mUrls[i] is saved into mPaths[i].
		 */
		private String[] mUrls = null;
		private String[] mPaths = null;
		private IHttpDownloadHandler mDownloadListener = null;

		public DownloadFile(String[] url, String[] path,
				IHttpDownloadHandler listener) {
			this.mUrls = url;
			this.mPaths = path;
			this.mDownloadListener = listener;
		}

		public DownloadFile(String url, String path,
				IHttpDownloadHandler listener) {
			// Wraps a single url/path pair so the array-based loop handles it.
			this(new String[] { url }, new String[] { path }, listener);
		}

		@Override
		protected void onPreExecute() {
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] FileDownload Start : " + mUrls);
		}

		@Override
		protected Exception doInBackground(Void... params) {

			Exception resultEx = null;
			BufferedInputStream in = null;
			BufferedOutputStream bout = null;
			FileOutputStream fos = null;
			HttpURLConnection connection = null;

			// Unlike DownloadJsonFile, the first IOException breaks out of this loop, so later
			// files are not fetched.
			for (int i = 0, size = mUrls.length; i < size && !isCancelled(); i++) {
				try {
					// 마지막 "/" 이후의 파일명 구간만 UTF-8로 인코딩한다.

					int lastIdx = mUrls[i].lastIndexOf("/") + 1;
					String preUrlStr = mUrls[i].substring(0, lastIdx);
					String postUrlStr = HttpUtil.encodeFileName(mUrls[i].substring(lastIdx));

					String urlStr = preUrlStr + postUrlStr;
					URL url = new URL(urlStr);
					// setFollowRedirects is a static, process-wide default for all
					// HttpURLConnections. The instance call sets the same thing for this
					// connection only.
					HttpURLConnection.setFollowRedirects(true);
					connection = (HttpURLConnection) url.openConnection();
					connection.setInstanceFollowRedirects(true);
					connection.connect();

					in = new BufferedInputStream(
							connection.getInputStream());

					// HttpURLConnection returns -1 here when the server sends no length.
					int sizeOfFile = connection.getContentLength();

					// Keeps everything up to and including the last "/" of the target path.
					// Missing parent folders are created before the file is opened.
					String foldersPath = mPaths[i].substring(0,
							mPaths[i].lastIndexOf("/") + 1);
					File folders = new File(foldersPath);
					if (!folders.exists()) {
						folders.mkdirs();
					}
					CmsClientLog.e(foldersPath + ":" + preUrlStr + "/" + postUrlStr);
					File file = new File(mPaths[i]);

					fos = new FileOutputStream(file);
					bout = new BufferedOutputStream(fos, 4096);

					byte[] data = new byte[SOCKET_BUFFER_SIZE];
					int totalRead = 0;
					int bytesRead = 0;
					while ((bytesRead = in.read(data, 0, data.length)) >= 0) {
						bout.write(data, 0, bytesRead);
						totalRead += bytesRead;

						// The long cast keeps totalRead*100 from overflowing int. For example,
						// 30,000,000*100 would exceed 2,147,483,647. 1024 of 4096 bytes gives 25.
						int innerProgress = (int) ((long) totalRead * 100 / sizeOfFile);
						// Five values are reported: percent of this file, bytes read, file size,
						// 0-based file index, and number of files.
						publishProgress(innerProgress, totalRead, sizeOfFile,
								i, mUrls.length);
						// A cancelled task stops reading but keeps the partial file on disk. The
						// outer loop then stops before the next URL.
						if (isCancelled()) {
							break;
						}
					}
					CmsClientLog.e(file.toString() + " : " + preUrlStr + "/"
							+ postUrlStr + " - completed ( " + (i + 1) + " / " + mUrls.length + ")");
				} catch (IOException e) {
					CmsClientLog.e("", e);
					resultEx = e;
					break;
				} finally {
					// The finally block runs for each file, so every stream and the connection are
					// closed before the next URL or the break.
					if (bout != null) {
						try {
							bout.close();
							fos.close();
						} catch (IOException e) {
							CmsClientLog.e("", e);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							CmsClientLog.e("", e);
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
			return resultEx;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			if (mDownloadListener != null) {
				mDownloadListener.onDownloaded(values);
			}

		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// Success or failure is reported only when the task was not cancelled; otherwise
			// onCancelled reports instead.
			if (result != null) {
				CmsClientLog
						.e("DownloadFile Failure Exception :" + result.toString());
				if (mDownloadListener != null) {
					mDownloadListener.onFailure(result);
				}
			} else {
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadCompleted();
				}
			}
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] FileDownload End : " + mUrls);
			removeTask(hashCode());
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CmsClientLog.v("[" + System.currentTimeMillis()
					+ "] FileDownload onCancelled");
			if (mDownloadListener != null) {
				// Passes this task's id, the same value downloadFile returned.
				mDownloadListener.onCancelled(hashCode());
			}
			removeTask(hashCode());
		}

	}

}
