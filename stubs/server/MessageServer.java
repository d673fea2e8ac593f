/*
 * MessageServer: a stand-in for the app's message web service (the SOAP "NewGetMessage" call that
 * PTService polls), for local runs and tests. Uses only the JDK; listens on 127.0.0.1 only.
 *
 * Start (JDK source-launcher mode, from the project's root):
 *     java stubs/server/MessageServer.java PORT MESSAGES_FILE
 * PORT 0 picks a free port. Once ready it prints "MessageServer listening on 127.0.0.1:PORT"
 * and then serves until killed.
 *
 * MESSAGES_FILE is UTF-8 text, one message a line as "Title<TAB>Text"; blank lines are skipped.
 * Message ids are 1..n in file order. Any POST (whatever the path or host, so it also works as the
 * target of an http.proxyHost setting) with a SOAP 1.1 NewGetMessage request (namespace
 * http://tempuri.org/, children UserID, max, pageindex, AdminID, AppID) gets page `pageindex` of
 * `max` messages as the NewGetMessageResult text "count:N#id,Text,Title#id,Text,Title...".
 * ',' and '#' in titles and texts are replaced by spaces, as the app's format cannot hold them.
 * A malformed request gets HTTP 500 with a SOAP Fault.
 */

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS = "http://tempuri.org/";
	static final String[] PARAMS = { "UserID", "max", "pageindex", "AdminID", "AppID" };

	record Message(int id, String title, String text) {
	}

	static List<Message> messages = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/server/MessageServer.java PORT MESSAGES_FILE");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		List<String> lines = Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (i == 0 && line.startsWith("\uFEFF"))
				line = line.substring(1);
			if (line.isBlank())
				continue;
			int tab = line.indexOf('\t');
			if (tab < 0) {
				System.err.println(args[1] + ":" + (i + 1) + ": expected Title<TAB>Text");
				System.exit(1);
			}
			messages.add(new Message(messages.size() + 1, clean(line.substring(0, tab)), clean(line.substring(tab + 1))));
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", MessageServer::handle);
		server.start();
		System.out.println("MessageServer listening on 127.0.0.1:" + server.getAddress().getPort());
		System.out.flush();
	}

	static String clean(String s) {
		return s.replace(',', ' ').replace('#', ' ');
	}

	static void handle(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Allow", "POST");
				ex.sendResponseHeaders(405, -1);
				return;
			}
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String result;
			try {
				result = answer(body);
			} catch (Exception e) {
				send(ex, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
				return;
			}
			send(ex, 200, "<NewGetMessageResponse xmlns=\"" + NS + "\"><NewGetMessageResult>"
					+ escape(result) + "</NewGetMessageResult></NewGetMessageResponse>");
		}
	}

	/** The NewGetMessageResult text for a request body; throws if the request is malformed. */
	static String answer(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Element root = doc.getDocumentElement();
		if (!ENV.equals(root.getNamespaceURI()) || !"Envelope".equals(root.getLocalName()))
			throw new Exception("not a SOAP 1.1 envelope");
		NodeList calls = doc.getElementsByTagNameNS(NS, "NewGetMessage");
		if (calls.getLength() == 0)
			throw new Exception("no NewGetMessage element in namespace " + NS);
		Element call = (Element) calls.item(0);
		String[] values = new String[PARAMS.length];
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			for (int i = 0; i < PARAMS.length; i++) {
				if (PARAMS[i].equals(n.getLocalName()))
					values[i] = n.getTextContent();
			}
		}
		for (int i = 0; i < PARAMS.length; i++) {
			if (values[i] == null)
				throw new Exception("missing parameter " + PARAMS[i]);
		}
		int max = parseInt("max", values[1]);
		int page = parseInt("pageindex", values[2]);
		if (max < 0 || page < 0)
			throw new Exception("max and pageindex must not be negative");

		long from = (long) page * max;
		long to = Math.min(from + max, messages.size());
		StringBuilder sb = new StringBuilder();
		for (long i = from; i < to; i++) {
			Message m = messages.get((int) i);
			sb.append('#').append(m.id()).append(',').append(m.text()).append(',').append(m.title());
		}
		return "count:" + Math.max(0, to - from) + sb;
	}

	static int parseInt(String name, String value) throws Exception {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Exception(name + " is not an integer: " + value);
		}
	}

	static void send(HttpExchange ex, int status, String bodyContent) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + bodyContent
				+ "</soap:Body></soap:Envelope>";
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
