package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands for the app's own servers (accounts, sync, shared groups, messages, weather and the
 * rest): one small local server on plain JDK com.sun.net.httpserver. The app reaches it through
 * a setting, never by edited URLs: the JVM's -Djdk.net.hosts.file=stubs/localserver/hosts maps
 * every host name the code calls to 127.0.0.1, and -Djavax.net.ssl.trustStore names the trust
 * store this server writes for its https certificate. It listens where the URLs point: port 80
 * (http) and port 443 (https), which works as root.
 * <p>
 * Endpoints are small modules (see {@link #installAll}); each registers paths with
 * {@link #route}. A path nobody registered is answered from the data directory when a file
 * stands there (data/&lt;host&gt;/&lt;path&gt; or data/&lt;path&gt;), else with 404.
 * <p>
 * Command line: {@code java -cp <classes> localserver.LocalServer [--http 80] [--https 443]
 * [--data DIR] [--hosts FILE] [--keys DIR]}. In-process: {@link #ensureStarted()}.
 */
public class LocalServer {

	/** One endpoint: returns a Map or List (sent as JSON), a String, byte[], or null for 404. */
	public interface Endpoint {
		Object handle(Request r) throws Exception;
	}

	/** One request, with query, form and multipart fields merged into params. */
	public static class Request {
		public String method;
		public String host;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public byte[] body = new byte[0];

		/** A parameter, or "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public static final String STORE_PASS = "changeit";

	private static LocalServer running;

	public final Store store = new Store();
	private final Map<String, Endpoint> routes = new LinkedHashMap<>();
	private final File dataDir;
	private final File hostsFile;
	private final File keyDir;
	private HttpServer http;
	private HttpsServer https;

	public LocalServer(File dataDir, File hostsFile, File keyDir) {
		this.dataDir = dataDir;
		this.hostsFile = hostsFile;
		this.keyDir = keyDir;
		installAll(this);
	}

	/** Every endpoint module; a module of another part adds its line here. */
	static void installAll(LocalServer s) {
		AccountApi.install(s);
		SyncApi.install(s);
		CoApi.install(s);
		WeatherCityApi.install(s);
		MqApi.install(s);
		LifeApi.install(s);
		TaskApi.install(s);
		SecretaryApi.install(s);
		BindStatusApi.install(s);
		ContactApi.install(s);
		ThirdCalendarApi.install(s);
		PlacesApi.install(s);
	}

	/**
	 * Registers an endpoint for a path, or for "host/path" to answer one host alone; a path ending
	 * in "/" answers every path below it.
	 */
	public void route(String path, Endpoint e) {
		routes.put(path, e);
	}

	/** The endpoint registered for a path. */
	public Endpoint routeOf(String path) {
		return routes.get(path);
	}

	private Endpoint find(String host, String path) {
		Endpoint e = routes.get(host + path);
		if (e == null) {
			e = routes.get(path);
		}
		if (e == null && path.endsWith("/")) {
			e = routes.get(path.substring(0, path.length() - 1));
		}
		for (int k = path.lastIndexOf('/', path.length() - 2); e == null && k >= 0; k = path.lastIndexOf('/', k - 1)) {
			e = routes.get(path.substring(0, k + 1));
			if (k == 0) {
				break;
			}
		}
		return e;
	}

	/** Starts listening; a port below 0 leaves that server out. */
	public void start(int httpPort, int httpsPort) throws Exception {
		if (httpPort >= 0) {
			http = HttpServer.create(new InetSocketAddress(httpPort), 50);
			http.createContext("/", this::serve);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
		}
		if (httpsPort >= 0) {
			https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", this::serve);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		}
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
	}

	/**
	 * The server of this JVM, started once on ports 80 and 443 with the project's files (run from
	 * the project folder): for tests. Sets jdk.net.hosts.file and javax.net.ssl.trustStore when
	 * nothing set them before (the hosts file only works if set before the JVM's first name
	 * look-up, else pass -Djdk.net.hosts.file=stubs/localserver/hosts), and fails when the app's
	 * host names do not lead here.
	 */
	public static synchronized LocalServer ensureStarted() throws Exception {
		if (running == null) {
			if (System.getProperty("jdk.net.hosts.file") == null) {
				System.setProperty("jdk.net.hosts.file", new File("stubs/localserver/hosts").getAbsolutePath());
			}
			if (!java.net.InetAddress.getByName("api.example").isLoopbackAddress()) {
				throw new IllegalStateException("app host names do not resolve to 127.0.0.1: run the JVM with "
						+ "-Djdk.net.hosts.file=stubs/localserver/hosts");
			}
			LocalServer s = new LocalServer(new File("stubs/localserver/data"), new File("stubs/localserver/hosts"),
					new File("target/localserver"));
			s.start(80, 443);
			if (System.getProperty("javax.net.ssl.trustStore") == null) {
				System.setProperty("javax.net.ssl.trustStore", s.trustStore().getAbsolutePath());
				System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
			}
			running = s;
		}
		return running;
	}

	/** The folder of data files this server answers from. */
	public File dataDir() {
		return dataDir;
	}

	public File trustStore() {
		return new File(keyDir, "truststore.p12");
	}

	public static void main(String[] args) throws Exception {
		int httpPort = 80;
		int httpsPort = 443;
		File data = new File("stubs/localserver/data");
		File hosts = new File("stubs/localserver/hosts");
		File keys = new File("target/localserver");
		for (int k = 0; k + 1 < args.length; k += 2) {
			switch (args[k]) {
			case "--http": httpPort = Integer.parseInt(args[k + 1]); break;
			case "--https": httpsPort = Integer.parseInt(args[k + 1]); break;
			case "--data": data = new File(args[k + 1]); break;
			case "--hosts": hosts = new File(args[k + 1]); break;
			case "--keys": keys = new File(args[k + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[k]);
			}
		}
		LocalServer s = new LocalServer(data, hosts, keys);
		s.start(httpPort, httpsPort);
		System.out.println("localserver: http " + httpPort + ", https " + httpsPort + ", trust store "
				+ s.trustStore().getAbsolutePath());
	}

	private void serve(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Request r = read(ex);
			Endpoint e = find(r.host, r.path);
			Object res = e != null ? e.handle(r) : dataFile(r);
			if (res == null) {
				code = 404;
				out = Json.write(Json.obj("status", 1002, "desc", "not-found")).getBytes(StandardCharsets.UTF_8);
			} else if (res instanceof byte[]) {
				out = (byte[]) res;
				type = guessType(r.path);
			} else if (res instanceof String) {
				out = ((String) res).getBytes(StandardCharsets.UTF_8);
				type = guessType(r.path);
			} else {
				out = Json.write(res).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception err) {
			err.printStackTrace();
			code = 500;
			out = Json.write(Json.obj("status", 1002, "desc", String.valueOf(err))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String guessType(String path) {
		if (path.endsWith(".xml")) {
			return "text/xml; charset=utf-8";
		}
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg")) {
			return "image/jpeg";
		}
		return "application/json; charset=utf-8";
	}

	/** A file under the data directory for this host and path, if one stands there. */
	private Object dataFile(Request r) throws IOException {
		String rel = r.path.startsWith("/") ? r.path.substring(1) : r.path;
		for (File f : new File[] {new File(new File(dataDir, r.host), rel), new File(dataDir, rel)}) {
			if (f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
		}
		return null;
	}

	private static Request read(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		r.path = ex.getRequestURI().getRawPath();
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		try (InputStream in = ex.getRequestBody()) {
			r.body = in.readAllBytes();
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data")) {
			parseMultipart(r, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (r.body.length > 0 && (ct == null || ct.contains("x-www-form-urlencoded"))) {
			parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void parseForm(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(Request r, String boundary) {
		byte[] b = r.body;
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> marks = new ArrayList<>();
		for (int k = 0; k + sep.length <= b.length; k++) {
			boolean hit = true;
			for (int m = 0; m < sep.length && hit; m++) {
				hit = b[k + m] == sep[m];
			}
			if (hit) {
				marks.add(k);
				k += sep.length - 1;
			}
		}
		for (int n = 0; n + 1 < marks.size(); n++) {
			int start = marks.get(n) + sep.length + 2;
			int end = marks.get(n + 1) - 2;
			String part = new String(b, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			byte[] value = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) {
				r.files.put(name, value);
				r.params.put(name + ".filename", file);
			} else if (name != null) {
				r.params.put(name, new String(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String name) {
		int k = head.indexOf(" " + name + "=\"");
		if (k < 0) {
			k = head.indexOf(";" + name + "=\"");
		}
		if (k < 0) {
			return null;
		}
		int s = k + name.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	/** The https key: made once with the JDK's keytool, for every name in the hosts file. */
	private SSLContext sslContext() throws Exception {
		File ks = new File(keyDir, "server.p12");
		if (!ks.isFile()) {
			keyDir.mkdirs();
			StringBuilder san = new StringBuilder("SAN=dns:localhost");
			for (String line : Files.readAllLines(hostsFile.toPath())) {
				String[] f = line.trim().split("\\s+");
				for (int k = 1; k < f.length && !line.trim().startsWith("#"); k++) {
					if (!f[k].equals("localhost")) {
						san.append(",dns:").append(f[k]);
					}
				}
			}
			File cer = new File(keyDir, "server.cer");
			keytool("-genkeypair", "-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localserver", "-ext", san.toString(), "-keystore", ks.getPath(), "-storetype", "PKCS12",
					"-storepass", STORE_PASS, "-keypass", STORE_PASS);
			keytool("-exportcert", "-alias", "localserver", "-keystore", ks.getPath(), "-storepass", STORE_PASS,
					"-file", cer.getPath());
			trustStore().delete();
			keytool("-importcert", "-noprompt", "-alias", "localserver", "-file", cer.getPath(), "-keystore",
					trustStore().getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASS);
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			store.load(in, STORE_PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, STORE_PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		for (String a : args) {
			cmd.add(a);
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		p.getInputStream().transferTo(log);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + log);
		}
	}
}
