// A request to the backend stand-in: method, path, query, params (query, url-encoded or multipart body) and uploaded files.
package com.evvira.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	/** One uploaded file part. */
	public static class Upload {
		public final String name;
		public final String type;
		public final byte[] bytes;

		Upload(String name, String type, byte[] bytes) {
			this.name = name;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public final String method;
	public final String path;
	/** The raw query string, or null. */
	public final String query;
	/** The raw body (empty for GET). */
	public final byte[] body;
	/** Whether it came over HTTPS. */
	public boolean secure;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();

	Request(String method, String path, String query, byte[] body) {
		this.method = method;
		this.path = path;
		this.query = query;
		this.body = body;
	}

	/** A text value from the query or the body; null when not sent. */
	public String param(String name) {
		return params.get(name);
	}

	public Map<String, String> params() {
		return params;
	}

	/** The file sent in the multipart field of that name, or null. */
	public Upload file(String name) {
		return files.get(name);
	}

	/** Every uploaded file by field name, in the order sent. */
	public Map<String, Upload> files() {
		return files;
	}

	@Override
	public String toString() {
		return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
	}

	static Request read(HttpExchange ex) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(buf);
		}
		Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
				buf.toByteArray());
		r.secure = ex instanceof HttpsExchange;
		if (r.query != null) {
			r.form(r.query);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			r.multipart(boundary(type));
		} else if (r.body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
			r.form(new String(r.body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private void form(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			// sent without encoding (HttpUtil.getResult builds its query by hand)
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String boundary(String type) {
		for (String p : type.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring("boundary=".length());
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		throw new IllegalArgumentException("no boundary in " + type);
	}

	// parts are "--boundary CRLF headers CRLF CRLF content CRLF", closed by "--boundary--"
	private void multipart(String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			part(start, end);
			pos = next;
		}
	}

	private void part(int start, int end) {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int skip = 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			skip = 2;
		}
		if (headEnd < 0 || headEnd > end) {
			return;
		}
		String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String fileName = null;
		String type = null;
		for (String line : head.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = attribute(line, "name");
				fileName = attribute(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		int from = headEnd + skip;
		byte[] content = new byte[Math.max(0, end - from)];
		System.arraycopy(body, from, content, 0, content.length);
		if (fileName != null) {
			files.put(name, new Upload(fileName, type, content));
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	// name="x" or filename="y" out of a Content-Disposition line
	private static String attribute(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private int skipLine(int i) {
		while (i < body.length && body[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
