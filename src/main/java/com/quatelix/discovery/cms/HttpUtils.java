/*
 * Blocking HTTP helpers over the shared client from HttpClientHolder. httpPost and httpGet return
 * the body of a 200 response, optionally compressed with CompressUtils and wrapped in Base64, and
 * return null on an empty argument, any other status or any exception; httpCallback issues a GET
 * and only logs the status it gets. All three call execute on the calling thread, so Android
 * requires them to run off the main thread, as the push runnables do.
 */
package com.quatelix.discovery.cms;

import android.util.Base64;

import com.quatelix.discovery.util.CompressUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static final String TAG = "RsHttpUtils";

	/**
	 * post data
	 * 
	 * @param url
	 * @param postData
	 * @param zip
	 *            if true, data will be compressed, if false, no compress.
	 * @return response data
	 */
	public static String httpPost(String url, String postData, boolean zip) {
		// Stays null unless a 200 response is read, which is how each failure path reports back to
		// callers.
		String response = null;

		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(postData)) {
		} else {
			Logger.d(TAG, "post = " + postData);
			HttpClient httpClient = HttpClientHolder.getHttpClient();
			HttpPost httpRequest = new HttpPost(url);

			try {
				String post;
				// Zipped bodies are compressed first, then the resulting string's UTF-8 bytes are
				// Base64 encoded with DEFAULT flags, which insert line breaks into the output.
				if (zip) {
					post = CompressUtils.compress(postData);
					post = Base64.encodeToString(post.getBytes("UTF-8"),
							Base64.DEFAULT);
				} else {
					post = postData;
				}
				httpRequest.setEntity(new StringEntity(post, "UTF-8"));

				HttpResponse httpResp = httpClient.execute(httpRequest);
				// Starting at 1, which is no HTTP status, makes a null response fall through to
				// the failure branch instead of matching SC_OK.
				int code = 1;
				if (httpResp != null) {
					code = httpResp.getStatusLine().getStatusCode();
				}

				if (HttpStatus.SC_OK == code) {
					response = EntityUtils.toString(httpResp.getEntity());
					// Undoes the request encoding in reverse order: Base64 decode to UTF-8 text,
					// then uncompress.
					if (zip) {
						byte[] result = Base64.decode(
								response.getBytes("UTF-8"), Base64.DEFAULT);
						response = new String(result, "UTF-8");
						response = CompressUtils.uncompress(response);
					}
					Logger.d(TAG, "response = " + response);
				} else {
					Logger.w(TAG, "post data failed, code = " + code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "post data exception = " + e.getMessage());
			}
		}

		return response;
	}

	/**
	 * get data
	 * 
	 * @param url
	 * @param zip
	 *            if true, the response is compressed and will be uncompressed.
	 * @return response data
	 */
	public static String httpGet(String url, boolean zip) {
		String response = null;

		if (StringUtils.isEmpty(url)) {
		} else {
			Logger.d(TAG, "get url = " + url);
			HttpClient httpClient = HttpClientHolder.getHttpClient();
			HttpGet httpRequest = new HttpGet(url);

			try {
				HttpResponse httpResp = httpClient.execute(httpRequest);
				int code = 1;
				if (httpResp != null) {
					code = httpResp.getStatusLine().getStatusCode();
				}

				if (HttpStatus.SC_OK == code) {
					response = EntityUtils.toString(httpResp.getEntity());
					// A zipped GET reply is decoded the same way as in httpPost: Base64 to UTF-8
					// text, then CompressUtils.uncompress.
					if (zip) {
						byte[] result = Base64.decode(response.getBytes("UTF-8"),
								Base64.DEFAULT);
						response = new String(result, "UTF-8");
						response = CompressUtils.uncompress(response);
					}
					Logger.d(TAG, "response = " + response);
				} else {
					Logger.w(TAG, "get data failed, code = " + code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "get data exception = " + e.getMessage());
			}
		}

		return response;
	}

	/**
	 * Fires a GET at the given URL and logs whether the status was 200; the response body is never
	 * read.
	 */
	public static String httpCallback(String url) {
		String response = null;

		if (StringUtils.isEmpty(url)) {
		} else {
			Logger.d(TAG, "get url = " + url);
			HttpClient httpClient = HttpClientHolder.getHttpClient();
			HttpGet httpRequest = new HttpGet(url);

			try {
				HttpResponse httpResp = httpClient.execute(httpRequest);
				int code = 1;
				if (httpResp != null) {
					code = httpResp.getStatusLine().getStatusCode();
				}

				if (HttpStatus.SC_OK == code) {
					Logger.d(TAG, "response = " + response);
				} else {
					Logger.w(TAG, "get data failed, code = " + code);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "get data exception = " + e.getMessage());
			}
		}

		return response;
	}
}
