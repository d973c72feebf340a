/*
 * Wraps blocking HTTP calls on Apache HttpClient, plus connectivity checks. Each request method
 * creates its own DefaultHttpClient, sets connect and socket timeouts on the request, and returns
 * the UTF-8 body only for status 200, giving null for any other status or a caught exception. The
 * post, get and filepost methods shut down the client's connection manager in finally, while
 * getEntity leaves it open so its entity can still be read through getStream and getLength.
 * Android rejects network calls on the main thread, so these belong on a worker thread.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * 网络访问类
 * 
 */
public class NetUtil {

	/**
	 * post请求
	 * 
	 * @param reqInfo
	 *            请求类
	 * @return 请求结果
	 */
	public static String post(RequestInfo reqInfo) {

		HttpPost httpost = null;
		HttpResponse response = null;
		DefaultHttpClient httpclient = null;
		HttpEntity httpEntity = null;
		try {
			httpclient = new DefaultHttpClient();
			httpost = new HttpPost(reqInfo.requestUrl);
			HttpParams httpParams = new BasicHttpParams();
			// Connect timeout 5 s, socket read timeout 8 s.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000); // 设置连接超时和
			HttpConnectionParams.setSoTimeout(httpParams, 8000); // 请求超时
			httpost.setParams(httpParams);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (reqInfo.params != null) {
				if (reqInfo.params.size() > 0) {
					Iterator iteratorParams = (reqInfo.params).entrySet()
							.iterator();
					while (iteratorParams.hasNext()) {
						Map.Entry entryParams = (Map.Entry) iteratorParams
								.next();
						// Entries are cast to String, so a non-String key or value throws
						// ClassCastException, which the catch below turns into null.
						String key = (String) entryParams.getKey();
						String value = (String) entryParams.getValue();
						params.add(new BasicNameValuePair(key, value));
					}
				}
			}
			// The pairs go out as a URL-encoded form body in UTF-8; a null or empty map sends an
			// empty body.
			httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpost.setEntity(httpEntity);

			response = httpclient.execute(httpost);
			// Any status other than 200, other 2xx codes included, returns null without reading
			// the body.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String returnInfo = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
				return returnInfo;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpclient != null) {
				ClientConnectionManager manager = httpclient
						.getConnectionManager();
				// Being in finally, this shutdown runs after success, a non-200 status and a
				// caught exception alike.
				manager.shutdown();
			}
		}
	}

	/**
	 * 提交数据
	 * 
	 * @param requestUrl
	 * @param param
	 * @return
	 */
	public static String post(String requestUrl, String param) {
		HttpPost httpost = null;
		HttpResponse response = null;
		DefaultHttpClient httpclient = null;
		// Logs the full URL and payload at error level on every call.
		Log.e("NetUtil params", requestUrl + param);
		try {
			httpclient = new DefaultHttpClient();
			httpost = new HttpPost(requestUrl);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000); // 设置连接超时和
			HttpConnectionParams.setSoTimeout(httpParams, 8000); // 请求超时
			httpost.setParams(httpParams);

			// The whole payload travels as one UTF-8 multipart text part named "submitData"; the
			// connect timeout here is 30 s.
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("submitData",
					new StringBody(param, Charset.forName("UTF-8")));
			httpost.setEntity(multipartEntity);
			response = httpclient.execute(httpost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String returnInfo = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				if (multipartEntity != null) {
					multipartEntity.consumeContent();
				}
				Log.e("NetUtil result", returnInfo);
				return returnInfo;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpclient != null) {
				ClientConnectionManager manager = httpclient
						.getConnectionManager();
				manager.shutdown();
			}
		}
	}

	/**
	 * get请求
	 * 
	 * @param reqInfo
	 * @return
	 */
	public static String get(RequestInfo reqInfo) {
		HttpClient httpClient = new DefaultHttpClient();
		// Every pair appends "&"; the final deleteCharAt drops that trailing "&", or the "?"
		// itself when there are no params. Example: "u" with {k=v} gives "u?k=v&", then "u?k=v".
		// Values are URL-encoded, so a space or reserved character makes a valid address.
		StringBuilder sb = new StringBuilder(reqInfo.requestUrl + "?");

		if (reqInfo.params != null) {
			if (reqInfo.params.size() > 0) {
				Iterator iteratorParams = (reqInfo.params).entrySet()
						.iterator();
				while (iteratorParams.hasNext()) {
					Map.Entry entryParams = (Map.Entry) iteratorParams.next();
					String key = (String) entryParams.getKey();
					String value = (String) entryParams.getValue();
					// Only values pass through Uri.encode; keys are appended as they are.
					sb.append(key + "=" + Uri.encode(value) + "&");
				}
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		Log.i("get", sb.toString());
		// Everything up to here runs outside the try, so a non-String param (ClassCastException)
		// or an invalid URI (IllegalArgumentException from HttpGet) reaches the caller instead of
		// becoming null.
		HttpGet httpGet = new HttpGet(sb.toString());
		// 如果超时
		HttpParams httpParameters = new BasicHttpParams();
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
		// socket超时
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		httpGet.setParams(httpParameters);

		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String resultString = null;
				resultString = EntityUtils.toString(entity, "UTF-8");
				return resultString;
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				ClientConnectionManager manager = httpClient
						.getConnectionManager();
				manager.shutdown();
			}
		}
		return null;
	}
	
	/**
	 * 无请求参数
	 * @param url
	 * @return
	 */
	public static String get(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		Log.i("get", url);
		// The URL is used as given, so it must already be encoded; HttpGet throws
		// IllegalArgumentException for an invalid URI, outside the try.
		HttpGet httpGet = new HttpGet(url);
		// 如果超时
		HttpParams httpParameters = new BasicHttpParams();
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
		// socket超时
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		httpGet.setParams(httpParameters);

		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String resultString = null;
				resultString = EntityUtils.toString(entity, "UTF-8");
				return resultString;
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				ClientConnectionManager manager = httpClient
						.getConnectionManager();
				manager.shutdown();
			}
		}
		return null;
	}
	/**
	 * 判断是否联网
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean isConnect(Context context) {
		// True only when an active network exists, reports isConnected and is in state CONNECTED;
		// any exception, such as a missing permission, leaves false, so the Boolean is never null.
		boolean bisConnFlag = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null) {
				if (network.isConnected()) {
					if (network.getState() == State.CONNECTED) {
						bisConnFlag = true;
					}
				}
			}

		} catch (Exception e) {
		}
		return bisConnFlag;
	}

	/**
	 * Returns the response entity for status 200, or null for other statuses or a caught
	 * exception; the 60 s socket timeout is longer than in the other methods, and the client is
	 * not shut down, so the entity's content remains readable by the caller.
	 */
	public static HttpEntity getEntity(String url) {
		HttpClient httpClient = null;
		HttpEntity entity = null;
		HttpGet httpRequest = null;
		try {
			httpClient = new DefaultHttpClient();
			httpRequest = new HttpGet(url);
			Logger.i("entity", "url=" + url);
			HttpParams httpParameters = new BasicHttpParams();
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
			// socket超时
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			httpRequest.setParams(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			Logger.i("response", httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = httpResponse.getEntity();
			}
			Logger.i("entity", "" + entity.getContentLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/****
	 * 上传包含图片的POST请求
	 * 
	 * @param reqInfo
	 * @return
	 */
	public static String filepost(RequestInfo reqInfo) {
		HttpPost httpost = null;
		HttpResponse response = null;
		DefaultHttpClient httpclient = null;
		HttpEntity httpEntity = null;
		List<File> tempFiles = new ArrayList<File>();
		try {
			httpclient = new DefaultHttpClient();
			httpost = new HttpPost(reqInfo.requestUrl);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000); // 设置连接超时和
			HttpConnectionParams.setSoTimeout(httpParams, 8000); // 请求超时
			httpost.setParams(httpParams);

			MultipartEntity mutiEntity = new MultipartEntity();
			// 文本参数
			if (reqInfo.params != null) {
				if (reqInfo.params.size() > 0) {
					Iterator iteratorParams = (reqInfo.params).entrySet()
							.iterator();
					while (iteratorParams.hasNext()) {
						Map.Entry entryParams = (Map.Entry) iteratorParams
								.next();
						String key = (String) entryParams.getKey();
						String value = (String) entryParams.getValue();
						// One UTF-8 text part per param entry, under the entry's key.
						mutiEntity.addPart(key, new StringBody(value,
								CharsetUtil.getCharset("UTF-8")));
					}
				}
			}

			// 图片路径
			if (reqInfo.fileParmas != null) {
				if (reqInfo.fileParmas.size() > 0) {
					Iterator iteratorParams = (reqInfo.fileParmas).entrySet()
							.iterator();
					while (iteratorParams.hasNext()) {
						Map.Entry entryParams = (Map.Entry) iteratorParams
								.next();
						String key = (String) entryParams.getKey();
						String value = (String) entryParams.getValue();
						// Each file value is a local path; the File that BitmapUtil.getSmallfile
						// returns for it is uploaded and recorded in tempFiles.
						File f = BitmapUtil.getSmallfile(value);
						tempFiles.add(f);
						mutiEntity.addPart(key, new FileBody(f));
					}
				}
			}

			httpost.setEntity(mutiEntity);
			response = httpclient.execute(httpost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String returnInfo = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				if (mutiEntity != null)
					mutiEntity.consumeContent();
				return returnInfo;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpclient != null) {
				ClientConnectionManager manager = httpclient
						.getConnectionManager();
				manager.shutdown();
			}
			
			// This loop is in finally, so the files from getSmallfile are deleted after the
			// request whatever its outcome.
			for (File f : tempFiles) {
				f.delete();
			}
		}
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		// Unlike isConnect, this checks isAvailable rather than a connected state and does not
		// catch exceptions.
		return workinfo != null && workinfo.isAvailable();
	}
	
	/**
	 * 获得HttpEntity输入流
	 * @param entity
	 * @return
	 */
	public static InputStream getStream(HttpEntity entity) {
		InputStream in = null;
		if (entity != null) {
			try {
				in  = entity.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when the entity is null or getContent throws.
		return in;
	}
	
	/**
	 * 获得HttpEntity长度
	 * @param entity
	 * @return
	 */
	public static long getLength(HttpEntity entity) {
		long length = 0;
		if (entity != null) {
			try {
				length = entity.getContentLength();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 0 for a null entity or a failure; HttpEntity gives a negative length when it is unknown,
		// and that value is passed through.
		return length;
	}
	/**
	 * 异步的文件上传(未实现，始终返回null)
	 * @param req
	 * @return
	 */
	public static String asyncFilepost(RequestInfo req) {
	
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(8 * 1000);
		RequestParams param = new RequestParams();
		return null;
	}
}
