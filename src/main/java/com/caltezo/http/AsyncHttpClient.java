/*
 * Downloads a URL into a file on a pool thread and reports progress and failure back through a
 * Handler. asyncDownload queues a task that calls fileDownload and then download. download streams
 * the body into path/name and posts a message with a fresh DownloadMode. It posts one each time
 * the integer percent rises below 100, one for 100 and one on failure. downHandler takes the
 * listener out of each message and calls it, so callbacks run on the Handler's thread. getInstance
 * shares one instance, so its executor and handler serve every download.
 */
package com.caltezo.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步下载
 */
public class AsyncHttpClient {

	private static AsyncHttpClient aClient;
	private ExecutorService executorService;
	/**
	 * Creates the shared instance on the first call, locking on the passed Context; later calls
	 * return that instance and their context is not used.
	 */
	public static AsyncHttpClient getInstance(Context context) {
		synchronized (context) {
			if (aClient == null) {
				aClient = new AsyncHttpClient(context);
			}
		}
		return aClient;
	}

	private Context context;

	public AsyncHttpClient(Context context) {
		this.context = context;
		init();
	}

	/**
	 * A cached pool starts a thread per concurrent download and reuses idle ones, so downloads do
	 * not wait behind each other.
	 */
	private void init() {
		executorService = Executors.newCachedThreadPool();
	}

  /**
   * @param savePath 文件保存路径
   * @param fileName 下载文件的名字
   * @param onDownloadProgressListener
   */
	public void asyncDownload(final String url, final String savePath,
			final String fileName,final String tag,
			final OnDownloadProgressListener onDownloadProgressListener) {
		// A null or empty file name drops the request without any callback.
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				fileDownload(url, savePath, fileName, tag,onDownloadProgressListener);
			}
		});
	}
	
	protected void fileDownload(String url, String savePath, String fileName,String tag,
			OnDownloadProgressListener onDownloadProgressListener) {
		download(url, savePath, fileName,tag,onDownloadProgressListener);
	}

	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_FAIL = 2;
	private static final int DOWNLOADING = 3;

	@SuppressLint("HandlerLeak")
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message carries its own download's state and listener
			OnDownloadProgressListener downloadListener = msg.obj instanceof DownloadMode ? ((DownloadMode) msg.obj).getListener() : null;
			// Messages without a DownloadMode, or whose DownloadMode has no listener, are dropped.
			if (downloadListener == null) {
				return;
			}
			switch (msg.what) {
			case DOWNLOAD_FAIL:
				if(msg.obj instanceof DownloadMode){
					DownloadMode downloadMode = (DownloadMode) msg.obj;
					downloadListener.onDowanloadError(downloadMode.getErrorMsg(),
							downloadMode.getFileName(),downloadMode.getTag());
				}
				break;
			// Progress updates and the final 100 share this code, so onDownloadProgress serves as
			// both progress and completion callback; 100 comes once.
			case DOWNLOAD_SUCCESS:
				if(msg.obj instanceof DownloadMode){
					DownloadMode downloadMode = (DownloadMode) msg.obj;
					downloadListener.onDownloadProgress(downloadMode.getProgress(),downloadMode.getPath(),
							downloadMode.getFileName(),downloadMode.getTag());
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Both methods run on downHandler's thread; onDownloadProgress gets rising percents and then
	 * 100, and onDowanloadError gets the failure text with the file name and tag.
	 */
	public interface OnDownloadProgressListener {
		public void onDownloadProgress(int progress, String path,String fileName,String tag);
		public void onDowanloadError(String errorMsg, String fileName,String tag);
	}

	private void download(final String stUrl, final String path,
			final String name,final String tag,final OnDownloadProgressListener listener) {
		DownloadMode downloadMode = new DownloadMode(listener);
		// When NetUtil.networkState reports no network, no connection is opened and a failure is
		// posted at once.
		if (NetUtil.networkState(context)) {
			long downSize = 0;
			long newProgress = 0;
			int oldProgress = 0;
			try {
				URL url = new URL(stUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10 * 1000);
				// Connect timeout is 10 s; the read timeout works out to 200 000 ms, that is 200 s
				// per blocking read.
				conn.setReadTimeout(20 * 10000);
				conn.setRequestMethod("GET");
				// An unencoded body keeps the bytes read comparable with the Content-Length used
				// for the percent.
				conn.setRequestProperty("Accept-Encoding", "identity");
				// Only 200 counts as success; any other code posts a failure whose text includes
				// that code.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					long fileSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					RandomAccessFile randomAccessFile = new RandomAccessFile(
							path + "/" + name, "rwd");
					// An older, longer file of that name must not leave its tail behind
					randomAccessFile.setLength(0);
					byte[] buffer = new byte[1024];
					int length = 0;
					while ((length = is.read(buffer)) != -1) {

						randomAccessFile.write(buffer, 0, length);
						// (%) = 当前接受数据大小/文件总大小 * 100
						downSize = downSize + length;
						// 每下载1%发送一次消息; 100 is sent once, after the loop
						if (oldProgress < (newProgress = (downSize * 100 / fileSize)) && newProgress < 100) {
							Message down_msg = downHandler.obtainMessage();
							down_msg.what = DOWNLOAD_SUCCESS;
							oldProgress = (int) (downSize * 100 / fileSize);
							// A new DownloadMode per message, as the handler reads it later
							downloadMode = new DownloadMode(listener);
							downloadMode.setProgress(oldProgress);
							downloadMode.setTag(tag);
							downloadMode.setFileName(name);
							downloadMode.setPath(path + "/" + name);
							down_msg.obj  = downloadMode;
							downHandler.sendMessage(down_msg);
						}
					}
					// The 100 message is sent when the bytes read equal the advertised length,
					// or at the end of a body sent with no length (-1).
					if (fileSize < 0 || downSize == fileSize) {
						Message down_msg = downHandler.obtainMessage();
						down_msg.what = DOWNLOAD_SUCCESS;
						downloadMode = new DownloadMode(listener);
						downloadMode.setProgress(100);
						downloadMode.setTag(tag);
						downloadMode.setFileName(name);
						downloadMode.setPath(path + "/" + name);
						down_msg.obj  = downloadMode;
						downHandler.sendMessage(down_msg);
					}
					is.close();
					randomAccessFile.close();

					Log.d("下载情况", "下载完成");
				} else {
					Message down_msg = downHandler.obtainMessage();
					down_msg.what = DOWNLOAD_FAIL;
					putDownLoadErrorMsg(downloadMode, name,"请求错误，错误代码" + conn.getResponseCode(), tag);
					down_msg.obj = downloadMode;
					downHandler.sendMessage(down_msg);
					System.out.println("错误代码：" + conn.getResponseCode());
					Log.d("下载情况", "下载失败");
				}
				conn.disconnect();
			} catch (Error e) {
				System.gc();
				System.runFinalization();
				Message down_msg = downHandler.obtainMessage();
				down_msg.what = DOWNLOAD_FAIL;
				putDownLoadErrorMsg(downloadMode, name,e.getMessage(), tag);
				down_msg.obj = downloadMode;
				downHandler.sendMessage(down_msg);
				System.out.println("e=" + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Message down_msg = downHandler.obtainMessage();
				down_msg.what = DOWNLOAD_FAIL;
				putDownLoadErrorMsg(downloadMode, name,e.getMessage(), tag);
				down_msg.obj = downloadMode;
				downHandler.sendMessage(down_msg);
				e.printStackTrace();
				System.out.println("下载错误 e=" + e.toString());
			}
		} else {
			Message down_msg = downHandler.obtainMessage();
			down_msg.what = DOWNLOAD_FAIL;
			putDownLoadErrorMsg(downloadMode, name,"网络未连接", tag);
			down_msg.obj = downloadMode;
			downHandler.sendMessage(down_msg);
		}
	}

	private void putDownLoadErrorMsg(DownloadMode downloadMode,String fileName,String errorMsg,String tag){
		downloadMode.setErrorMsg(errorMsg);
		downloadMode.setFileName(fileName);
		downloadMode.setTag(tag);
	}
	
}
