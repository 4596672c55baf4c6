// Stands in for xUtils 2's HttpUtils (not served): file downloads over HttpURLConnection on a
// worker thread, with the callbacks posted on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Writes url's body to target, creating its folders. With autoResume an existing file is
	 * continued through a Range request (appended on 206, rewritten on 200). autoRename is not
	 * supported: the file keeps the name target gives it.
	 */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = fetch(url, new File(target), autoResume, callBack);
					final ResponseInfo<File> info = new ResponseInfo<File>(file);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}, "HttpUtils download");
		worker.setDaemon(true);
		worker.start();
	}

	private File fetch(String url, File file, boolean autoResume, final RequestCallBack<File> callBack)
			throws Exception {
		File parent = file.getAbsoluteFile().getParentFile();
		// Another download may create the same folder meanwhile, so it is checked after mkdirs.
		if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
			throw new HttpException(0, "cannot create " + parent);
		}
		long current = autoResume && file.isFile() ? file.length() : 0;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (current > 0) {
				connection.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = connection.getResponseCode();
			if (code == 416 && current > 0) {
				// The range starts at the end: the file is already complete.
				return file;
			}
			if (code >= 300) {
				throw new HttpException(code, connection.getResponseMessage());
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				current = 0;
			}
			long length = connection.getContentLengthLong();
			final long total = length < 0 ? -1 : current + length;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, current > 0);
			try {
				byte[] buffer = new byte[8192];
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 300) {
						lastReport = now;
						postLoading(callBack, total, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			postLoading(callBack, total, current);
			return file;
		} finally {
			connection.disconnect();
		}
	}

	private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
