/*
 * Replacement for ksoap2's HttpTransportSE (ksoap2 is not served by Maven Central).
 * call() writes the envelope's request as a SOAP 1.1 or 1.2 message, posts it to the
 * URL and parses the reply's first Body element into envelope.bodyIn: an element with
 * text only becomes a String, any other (with children, or empty) a SoapObject.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = write(envelope).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		if (envelope.version == SoapEnvelope.VER12) {
			conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
		} else {
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
		}
		OutputStream os = conn.getOutputStream();
		os.write(request);
		os.close();
		InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; is != null && (n = is.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		conn.disconnect();
		if (debug) {
			requestDump = new String(request, "UTF-8");
			responseDump = reply.toString("UTF-8");
		}
		envelope.bodyIn = read(reply.toByteArray(), envelope.envelopeNamespace());
	}

	private static String write(SoapEnvelope envelope) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
				.append(envelope.envelopeNamespace()).append("\"><v:Body>");
		SoapObject body = (SoapObject) envelope.bodyOut;
		sb.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			PropertyInfo pi = body.getPropertyInfo(i);
			if (pi.getValue() == null) {
				sb.append('<').append(pi.getName()).append(" i:nil=\"true\"/>");
			} else {
				sb.append('<').append(pi.getName()).append('>').append(escape(pi.getValue().toString()))
						.append("</").append(pi.getName()).append('>');
			}
		}
		sb.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Object read(byte[] reply, String envelopeNs) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			root = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("unreadable SOAP reply: " + e.getMessage());
		}
		Element body = first(root);
		if (!envelopeNs.equals(root.getNamespaceURI()) || body == null || first(body) == null) {
			throw new IOException("not a SOAP reply in " + envelopeNs);
		}
		return convert(first(body));
	}

	private static Element first(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Object convert(Element e) {
		if (first(e) == null && e.getTextContent().length() > 0) {
			// A text-only element comes back as a plain String in this stub, whereas ksoap2 wraps
			// such a value in a SoapPrimitive.
			return e.getTextContent();
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				so.addProperty(n.getLocalName(), convert((Element) n));
			}
		}
		return so;
	}
}
