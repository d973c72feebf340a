// Stand-in for xUtils 2's RequestParams: the body fields of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public boolean hasBody() {
		return !bodyParams.isEmpty();
	}

	/**
	 * application/x-www-form-urlencoded, UTF-8; a null value is sent as "".
	 */
	public String toFormBody() {
		StringBuilder body = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return body.toString();
	}
}
