// Stand-in for xUtils 2's HttpUtils: real requests over HttpURLConnection on a thread pool, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nothing is cached: the cache expiries are kept but not used. An HTTP status of 300 or more
 * fails with an HttpException carrying it.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int threadPoolSize = 3;
	private ExecutorService executor;
	private long currentHttpCacheExpiry;
	private long defaultHttpCacheExpiry;

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentHttpCacheExpiry = expiry;
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		defaultHttpCacheExpiry = expiry;
		return this;
	}

	/**
	 * Takes effect when no request has been made yet.
	 */
	public HttpUtils configRequestThreadPoolSize(int size) {
		threadPoolSize = size;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Body params go as application/x-www-form-urlencoded UTF-8; the reply is read as UTF-8.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Returns nothing, so a request cannot be cancelled; xUtils 2's send returns an
		// HttpHandler for that.
		start(url, callBack);
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestMethod(method.name());
					if (params != null && params.hasBody()) {
						byte[] body = params.toFormBody().getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					int status = conn.getResponseCode();
					if (status >= 300) {
						fail(callBack, new HttpException(status, conn.getResponseMessage()));
						return;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(conn, conn.getContentLengthLong(), 0, out, callBack);
					succeed(callBack, out.toString("UTF-8"));
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	/**
	 * GET into target. With autoResume an existing file is continued with a Range request (206
	 * appends, 200 starts over, 416 means it is complete).
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		// Like send, this gives back no handler to cancel with, unlike xUtils 2, whose download
		// returns an HttpHandler.
		start(url, callBack);
		execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					long have = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = open(url);
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int status = conn.getResponseCode();
					if (have > 0 && status == 416) {
						succeed(callBack, file);
						return;
					}
					if (status >= 300) {
						fail(callBack, new HttpException(status, conn.getResponseMessage()));
						return;
					}
					if (status != 206) {
						have = 0;
					}
					long length = conn.getContentLengthLong();
					OutputStream out = new FileOutputStream(file, have > 0);
					try {
						copy(conn, length < 0 ? -1 : have + length, have, out, callBack);
					} finally {
						out.close();
					}
					succeed(callBack, file);
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	private synchronized void execute(Runnable task) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize);
		}
		executor.execute(task);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * Copies the reply body, reporting onLoading(total, current, false) after each chunk.
	 */
	private void copy(HttpURLConnection conn, final long total, long current, OutputStream out,
			final RequestCallBack<?> callBack) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				current += n;
				final long done = current;
				// Posted after every chunk read, up to 8192 bytes; xUtils 2 instead throttles
				// onLoading by the callback's rate.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, done, false);
					}
				});
			}
		} finally {
			in.close();
		}
	}

	private void start(String url, final RequestCallBack<?> callBack) {
		callBack.setRequestUrl(url);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private <T> void succeed(final RequestCallBack<T> callBack, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void fail(final RequestCallBack<?> callBack, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
