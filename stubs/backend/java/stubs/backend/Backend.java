// Stand-in of the app's backend (API under tztvapi/, uploads under fileapi/, web pages under tuzi/), served in-process on 127.0.0.1.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * The app's backend, in memory: start() serves it on a free port of 127.0.0.1 and points the app
 * at it through the system properties evnetor.server and evnetor.web (both the base URL).
 * One server per JVM: it registers itself with the platform MBean server, so that a second class
 * loader (another Robolectric sandbox) finds the running one instead of starting another.
 */
public final class Backend {

	/** Base address of the API (tztvapi/) and uploads (fileapi/), read by com.evnetor.constant.HttpUrls. */
	public static final String SERVER_PROPERTY = "evnetor.server";
	/** Base address of the web pages (tuzi/...), read by HttpUrls. */
	public static final String WEB_PROPERTY = "evnetor.web";

	/** What the running server offers to tests, whichever class loader started it. */
	public interface Control {
		String getBase();

		String lastSmsCode(String phone);

		String shipOrder(String orderNo);

		String publishVersion(Integer code, String name, String info, Integer type, byte[] file);

		String orderState(String orderNo);

		String lastFeedback(String userId);
	}

	private static final String NAME = "stubs.backend:type=Backend";

	private static String base;

	private Backend() {
	}

	/** Starts the server once per JVM, sets both properties to its base URL and returns it, e.g. http://127.0.0.1:40123/ . */
	public static synchronized String start() {
		if (base == null) {
			try {
				MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
				ObjectName name = new ObjectName(NAME);
				if (mbs.isRegistered(name)) {
					base = (String) mbs.getAttribute(name, "Base");
				} else {
					Control c = launch();
					mbs.registerMBean(new StandardMBean(c, Control.class), name);
					base = c.getBase();
				}
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
		}
		System.setProperty(SERVER_PROPERTY, base);
		System.setProperty(WEB_PROPERTY, base);
		return base;
	}

	/** The last SMS code "sent" to the phone (the stand-in only logs it), or null. */
	public static String lastSmsCode(String phone) {
		return (String) call("lastSmsCode", phone);
	}

	/** Moves a paid order (state 1) to shipped (state 2) with a carrier and a track; answers the express code, or null. */
	public static String shipOrder(String orderNo) {
		return (String) call("shipOrder", orderNo);
	}

	/** Publishes a release (type as ota/OpeUpdate reads it): ota/getVersion answers it from now on and its version_url serves file; answers that url. */
	public static String publishVersion(int code, String name, String info, int type, byte[] file) {
		return (String) call("publishVersion", code, name, info, type, file);
	}

	/** The order's state (0 unpaid, 1 paid, 2 shipped, 3 received, -1 cancelled), or null when there is no such order. */
	public static Integer orderState(String orderNo) {
		String s = (String) call("orderState", orderNo);
		return s == null ? null : Integer.valueOf(s);
	}

	/** The last feedback the user sent, as its JSON record, or null. */
	public static String lastFeedback(int userId) {
		return (String) call("lastFeedback", String.valueOf(userId));
	}

	private static Object call(String op, Object... args) {
		String[] types = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = args[i].getClass().getName();
		}
		start();
		try {
			return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), op, args, types);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Control launch() throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		final Store store = new Store(url, readSeed());
		ThreadFactory daemons = new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			}
		};
		ExecutorService pool = Executors.newCachedThreadPool(daemons);
		server.setExecutor(pool);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(store, ex);
			}
		});
		// the server's own dispatcher thread takes the daemon flag of the thread that starts it,
		// so a test JVM can end while it runs
		Thread starter = daemons.newThread(new Runnable() {
			public void run() {
				server.start();
			}
		});
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return new Control() {
			public String getBase() {
				return url;
			}

			public String lastSmsCode(String phone) {
				return store.lastSmsCode(phone);
			}

			public String shipOrder(String orderNo) {
				return store.ship(orderNo);
			}

			public String publishVersion(Integer code, String name, String info, Integer type, byte[] file) {
				return store.publishVersion(code, name, info, type, file);
			}

			public String orderState(String orderNo) {
				return store.orderState(orderNo);
			}

			public String lastFeedback(String userId) {
				return store.lastFeedback(userId);
			}
		};
	}

	private static String readSeed() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IOException("seed.json is not on the class path (stubs/backend/resources)");
		}
		try {
			return new String(Request.readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static void serve(Store store, HttpExchange ex) throws IOException {
		try {
			Request r = new Request(ex);
			String path = r.path;
			if (path.startsWith("/tztvapi/")) {
				JSONObject answer = store.api(path.substring("/tztvapi/".length()), r);
				if (answer != null) {
					json(ex, answer);
					return;
				}
			} else if (path.equals("/fileapi/upload/uploadFile") || path.equals("/fileapi/upload/uploadImg")) {
				json(ex, store.upload(r));
				return;
			} else if (path.startsWith("/fileapi/upload/files/")) {
				Store.Upload u = store.uploaded(path.substring("/fileapi/upload/files/".length()));
				if (u != null) {
					send(ex, 200, u.contentType, u.bytes);
					return;
				}
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", Pages.png(path));
				return;
			} else {
				String page = Pages.page(store, path, r.params);
				if (page != null) {
					send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(ex, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void json(HttpExchange ex, JSONObject answer) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the stand-in by itself until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		String url = start();
		System.out.println("evnetor backend stand-in listening on " + url);
		System.out.println("  API " + url + "tztvapi/  uploads " + url + "fileapi/  pages " + url + "tuzi/");
		System.out.println("  run the app with -D" + SERVER_PROPERTY + "=" + url + " -D" + WEB_PROPERTY + "=" + url);
		Thread.currentThread().join();
	}
}
