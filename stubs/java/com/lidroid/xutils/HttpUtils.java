package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.*;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.*;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.*;
import org.apache.http.impl.client.*;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.*;
import java.net.*;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the xUtils 2 library's HttpUtils: each request runs on its own thread with Apache
 * HttpClient and calls back on the main looper. A network failure, or a URL that cannot be requested,
 * becomes the cause of an HttpException with code 0; an HTTP status >= 300 gives an HttpException of
 * that status whose message is the status and reason ("404 Not Found") and whose cause is another
 * one of that status.
 */
public class HttpUtils {
	private final CloseableHttpClient client;
	/** url → (valid until, body) of answered GETs. */
	private final Map<String, Map.Entry<Long, String>> cache = new ConcurrentHashMap<>();
	private long cacheExpiry;

	/**
	 * Plain HTTP only: android-all's own org.apache.http.conn.ssl classes break HttpClient's SSL
	 * set-up, and its ConnectTimeoutException lacks the constructor HttpClient uses.
	 */
	public HttpUtils(int timeoutMs) {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", new PlainConnectionSocketFactory() {
					@Override
					public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
												InetSocketAddress local, HttpContext context) throws IOException {
						try {
							return super.connectSocket(timeout, socket, host, remote, local, context);
						} catch (SocketTimeoutException e) {
							throw new ConnectTimeoutException(e.getMessage());
						}
					}
				}).build());
		connections.setDefaultMaxPerRoute(20);
		client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(RequestConfig.custom()
				.setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs).build())
				.build();
	}

	/** An identical GET within expiryMs of an answered one is answered from memory. */
	public void configCurrentHttpCacheExpiry(long expiryMs) {
		cacheExpiry = expiryMs;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpRequestBase request = method == HttpRequest.HttpMethod.GET ? new HttpGet() : new HttpPost();
		if (request instanceof HttpPost) {
			((HttpPost) request).setEntity(params.getEntity());
		}
		execute(request, url, params, null, callBack);
	}

	/** With autoResume a partly written target is continued when the server answers 206. */
	public void download(String url, String target, RequestParams params, boolean autoResume,
						 RequestCallBack<File> callBack) {
		HttpGet request = new HttpGet();
		File file = new File(target);
		if (autoResume && file.length() > 0) {
			request.addHeader("Range", "bytes=" + file.length() + "-");
		}
		execute(request, url, params, file, callBack);
	}

	/**
	 * Answers with the body as a String, or with target after streaming the body into it. The URL is
	 * parsed on the request's thread, so one that cannot be requested fails like any other request.
	 */
	private <T> void execute(final HttpRequestBase request, final String url, RequestParams params, final File target,
							 final RequestCallBack<T> callBack) {
		for (Header header : params.getHeaders()) {
			request.addHeader(header);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				Object result;
				try {
					request.setURI(URI.create(url));
					result = fetch(request, target, main, callBack);
				} catch (IOException | RuntimeException e) {
					result = new HttpException(0, e);
				} catch (HttpException e) {
					result = e;
				}
				final Object answer = result;
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (answer instanceof HttpException) {
							callBack.onFailure((HttpException) answer, ((HttpException) answer).getMessage());
						} else {
							callBack.onSuccess(new ResponseInfo<>((T) answer));
						}
					}
				});
			}
		}.start();
	}

	private Object fetch(HttpRequestBase request, File target, Handler main, final RequestCallBack<?> callBack)
			throws IOException, HttpException {
		String url = request.getURI().toString();
		boolean cached = target == null && request instanceof HttpGet;
		Map.Entry<Long, String> hit = cache.get(url);
		if (cached && hit != null && hit.getKey() > System.currentTimeMillis()) {
			return hit.getValue();
		}
		try (CloseableHttpResponse response = client.execute(request)) {
			int status = response.getStatusLine().getStatusCode();
			if (status >= 300) {
				throw new HttpException(status, status + " " + response.getStatusLine().getReasonPhrase(),
						new HttpException(status, null));
			}
			HttpEntity entity = response.getEntity();
			if (target == null) {
				String body = EntityUtils.toString(entity, "UTF-8");
				if (cached) {
					cache.put(url, new AbstractMap.SimpleEntry<>(System.currentTimeMillis() + cacheExpiry, body));
				}
				return body;
			}
			boolean append = status == 206;
			long current = append ? target.length() : 0;
			final long total = current + entity.getContentLength();
			try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(target, append)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					current += n;
					final long done = current;
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, done, false);
						}
					});
				}
			}
			return target;
		}
	}
}
