// Stands in for the app's PHP backend (all /api/*.php paths, the site's web pages and /attachs/ images), for tests and the start command.
package com.evvira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; requests are routed by path whatever host they name.
 * Each area class registers its paths in start(). Handlers read and change {@link #data} (a fresh copy of
 * seed.json after each {@link #reset()}); they run one at a time, so they need no locking of their own.
 */
public class Backend {

	public static final String SEED = "stubs/backend/seed.json";
	/** Host used in the image URLs the backend hands out. */
	public static final String BASE = "http://app.homedeco.example";

	/** The state: a deep copy of seed.json, read and changed by the handlers. */
	public static JsonObject data;
	/** Uploaded files by name, served under /attachs/. */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** "METHOD path" of every request, in arrival order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The same requests with their params and files. */
	public static final List<Request> calls = Collections.synchronizedList(new ArrayList<Request>());

	/** The running servers, kept in the system properties: a second class loader (another Robolectric sandbox) finds them there. */
	private static final String SERVERS = "com.evvira.backend.servers";
	private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
	private static int uploads;

	public static synchronized void start() {
		if (data == null) {
			reset();
		}
		if (routes.isEmpty()) {
			route("/attachs/", Backend::attachment);
			// Areas, one line each: AccountApi, HomeApi, NearbyApi, DiaryApi, ProfileApi, ShopApi, LeadsApi add theirs below.
			StartApi.register();
			HomeApi.register();
			AccountApi.register();
			LeadsApi.register();
			ProfileApi.register();
			ShopApi.register();
			DiaryApi.register();
			NearbyApi.register();
		}
		HttpServer[] servers = (HttpServer[]) System.getProperties().get(SERVERS);
		if (servers == null) {
			try {
				ExecutorService pool = Executors.newFixedThreadPool(6, r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				});
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				http.setExecutor(pool);
				https.setExecutor(pool);
				servers = new HttpServer[] { http, https };
				bind(servers);
				http.start();
				https.start();
				System.getProperties().put(SERVERS, servers);
			} catch (Exception e) {
				throw new IllegalStateException("backend did not start", e);
			}
		} else {
			// Started before, maybe by another class loader: this loader's routes and data answer from now on.
			bind(servers);
		}
	}

	public static synchronized void stop() {
		HttpServer[] servers = (HttpServer[]) System.getProperties().remove(SERVERS);
		if (servers != null) {
			for (HttpServer s : servers) {
				s.stop(0);
			}
		}
	}

	/** Reloads the state from seed.json and forgets uploads and the request log. */
	public static synchronized void reset() {
		try (InputStream in = new FileInputStream(SEED)) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SEED, e);
		}
		files.clear();
		requests.clear();
		calls.clear();
		uploads = 0;
	}

	/** A path ending in "/" takes every path under it; the longest match wins. */
	public static void route(String path, Handler h) {
		routes.put(path.startsWith("/") ? path : "/" + path, h);
	}

	/** The seeded or registered user with this uid, or null. */
	public static JsonObject user(String uid) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("uid").getAsString().equals(uid)) {
				return u;
			}
		}
		return null;
	}

	/** The JSON array under that key of {@link #data}, made empty when missing. */
	public static JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** URL under which /attachs/ serves the file or seed image of that name. */
	public static String url(String name) {
		return BASE + "/attachs/" + name;
	}

	/** Keeps an uploaded file and returns the URL it is served from. */
	public static synchronized String saveFile(byte[] bytes, String fileName) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
		String name = "up/" + (++uploads) + ext;
		files.put(name, bytes);
		return url(name);
	}

	/** A solid-colour PNG, colour as RRGGBB. */
	public static byte[] png(String color, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(color, 16)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	// /attachs/<name>: an uploaded file, else a seed image (seed "images": name -> RRGGBB)
	private static Reply attachment(Request r) {
		String name = r.path.substring("/attachs/".length());
		byte[] bytes = files.get(name);
		if (bytes != null) {
			return Reply.bytes(bytes, contentType(name));
		}
		JsonObject images = data.getAsJsonObject("images");
		if (images != null && images.has(name)) {
			return Reply.bytes(png(images.get(name).getAsString(), 240, 160), "image/png");
		}
		return Reply.status(404);
	}

	private static void bind(HttpServer[] servers) {
		HttpHandler dispatcher = Backend::dispatch;
		for (HttpServer s : servers) {
			try {
				s.removeContext("/");
			} catch (IllegalArgumentException none) {
			}
			s.createContext("/", dispatcher);
		}
	}

	private static Handler find(String path) {
		Handler h = routes.get(path);
		String best = null;
		if (h == null) {
			for (String p : routes.keySet()) {
				if (p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
					best = p;
				}
			}
			if (best != null) {
				h = routes.get(best);
			}
		}
		return h;
	}

	private static void dispatch(HttpExchange ex) {
		try {
			Reply reply;
			try {
				Request r = Request.read(ex);
				requests.add(r.method + " " + r.path);
				calls.add(r);
				Handler h = find(r.path);
				if (h == null) {
					reply = Reply.status(404);
				} else {
					synchronized (Backend.class) {
						reply = h.handle(r);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.status(500);
			}
			if (reply.type != null) {
				ex.getResponseHeaders().set("Content-Type", reply.type);
			}
			if (reply.body.length == 0) {
				ex.sendResponseHeaders(reply.code, -1);
			} else {
				ex.sendResponseHeaders(reply.code, reply.body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	// key and certificate made by the pom (target/test-tls/server.p12), named by -Dtest.tls.keystore
	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("test.tls.keystore");
		if (path == null) {
			throw new IllegalStateException("system property test.tls.keystore is not set");
		}
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		// The JDK's TLS engine sets up its named groups once per JVM, through the first security provider; Robolectric puts
		// Conscrypt first, which can't describe every group, so that first set-up runs without it.
		java.security.Provider first = java.security.Security.getProviders()[0];
		if (!first.getName().startsWith("Sun")) {
			java.security.Security.removeProvider(first.getName());
			try {
				ctx.createSSLEngine();
			} finally {
				java.security.Security.insertProviderAt(first, 1);
			}
		}
		return ctx;
	}
}
