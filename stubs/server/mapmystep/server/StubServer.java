/*
 * Server stand-in for the app's own server, which can't be had: a small working
 * replacement written from the app's callers. JDK only. It answers the SOAP methods of
 * app/ws_*.asmx (1.1 or 1.2, in the version it was asked in, dispatched on the Body's
 * first element), serves the plain pages the app loads and takes the push-registration
 * POST. Every reply is computed from the store (Store), loaded at start from data.txt.
 * Start: java -cp DIR mapmystep.server.StubServer [port] (README).
 */
package mapmystep.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	/** A SOAP method: its parameters by local name to a String or a Table reply. */
	public interface Soap {
		Object answer(Map<String, String> params);
	}

	/** A plain page: its query and form parameters to an HTML reply. */
	public interface Page {
		String answer(Map<String, String> params);
	}

	static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	public final Store store = new Store();
	private final Map<String, Soap> methods = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	private HttpServer http;

	public StubServer(String dataFile) throws IOException {
		try (FileReader in = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			store.load(in);
		}
		SiteMethods.register(this);
		ProfileMethods.register(this);
		ReportMethods.register(this);
		ExamMethods.register(this);
		ShopMethods.register(this);
		HomeMethods.register(this);
		ExpertMethods.register(this);
		PollMethods.register(this);
	}

	public void soap(String method, Soap handler) {
		methods.put(method, handler);
	}

	/** A page at a path below the site, e.g. "mobile/faq.htm". */
	public void page(String path, Page handler) {
		pages.put(path, handler);
	}

	/** Starts listening on the port (0: a free one) of this machine's loopback. */
	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return this;
	}

	/** The address the app's Ipsum.siteAddress takes to reach this server. */
	public String siteAddress() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/").substring(1);
		String reply;
		String type = "text/html; charset=utf-8";
		int status = 200;
		try {
			if (path.endsWith(".asmx") && "POST".equals(ex.getRequestMethod())) {
				Element envelope = parse(body);
				boolean v12 = ENV12.equals(envelope.getNamespaceURI());
				type = (v12 ? "application/soap+xml" : "text/xml") + "; charset=utf-8";
				reply = soapReply(envelope, v12);
			} else {
				Map<String, String> params = form(ex.getRequestURI().getRawQuery());
				params.putAll(form(new String(body, StandardCharsets.UTF_8)));
				Page page = pages.get(path);
				if (page == null) {
					int slash = path.lastIndexOf('/');
					page = pages.get(path.substring(0, slash + 1) + "*");
					params.put("*", path.substring(slash + 1));
				}
				if (page == null) {
					status = 404;
					reply = "<html><body>Not found: " + escape(path) + "</body></html>";
				} else {
					reply = page.answer(params);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = "server stand-in error: " + e;
			e.printStackTrace();
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String soapReply(Element envelope, boolean v12) {
		Element call = firstChild(firstChild(envelope));
		String method = call.getLocalName();
		Map<String, String> params = new HashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element p = (Element) n;
				boolean nil = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
						|| "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
				params.put(p.getLocalName(), nil ? null : p.getTextContent().trim());
			}
		}
		Soap handler = methods.get(method);
		if (handler == null) {
			throw new IllegalArgumentException("no method " + method);
		}
		Object result = handler.answer(params);
		String inner = result instanceof Table ? ((Table) result).xml() : escape(String.valueOf(result));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + (v12 ? ENV12 : ENV11)
				+ "\"><soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
				+ inner + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	private static Element firstChild(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty element " + parent.getNodeName());
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A plain HTML page with a title and body markup. */
	public static String html(String title, String body) {
		return "<html><head><title>" + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>"
				+ body + "</body></html>";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String data = System.getProperty("mapmystep.data", "stubs/server/data.txt");
		StubServer server = new StubServer(data).start(port);
		System.out.println("server stand-in at " + server.siteAddress());
	}
}
