/*
 * Replacement for the ksoap2 library's SoapSerializationEnvelope, written from how PTService
 * calls it. Writes the request as a SOAP 1.1 envelope and reads the <{method}Result> text out of
 * the <{method}Response> element of the answer.
 */
package org.ksoap2.serialization;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SoapSerializationEnvelope extends SoapEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** true: method element carries its namespace as the default xmlns, as .NET services expect. */
	public boolean dotNet;
	/** true: no xsi:type attributes on the parameters. */
	public boolean implicitTypes;
	private SoapObject bodyOut;
	private Document responseDoc;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** Kept for the callers; a flat request has no multi-ref ids to adorn. */
	public void setAddAdornments(boolean addAdornments) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** Used by the transport: the request envelope as UTF-8 bytes. */
	public byte[] writeRequest() {
		if (bodyOut == null)
			throw new IllegalStateException("no output SoapObject set");
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
		String method = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (PropertyInfo p : bodyOut.properties) {
			sb.append('<').append(p.name);
			if (dotNet && p.namespace != null && !p.namespace.equals(bodyOut.namespace))
				sb.append(" xmlns=\"").append(escape(p.namespace)).append('"');
			if (!implicitTypes)
				sb.append(" xsi:type=\"").append(xsdType(p)).append('"');
			sb.append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
		}
		sb.append("</").append(method).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Used by the transport: parses the answer; a SOAP Fault in it is thrown. */
	public void readResponse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(in);
		NodeList faults = doc.getElementsByTagNameNS(ENV, "Fault");
		if (faults.getLength() > 0)
			throw new Exception("SOAP Fault: " + faultString((Element) faults.item(0)));
		responseDoc = doc;
	}

	public Object getResponse() throws Exception {
		if (responseDoc == null)
			throw new IllegalStateException("no response read");
		NodeList responses = responseDoc.getElementsByTagNameNS(bodyOut.namespace, bodyOut.name + "Response");
		if (responses.getLength() == 0)
			throw new Exception("no " + bodyOut.name + "Response element in the answer");
		for (Node n = responses.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (bodyOut.name + "Result").equals(n.getLocalName()))
				return new SoapPrimitive(n.getTextContent());
		}
		throw new Exception("no " + bodyOut.name + "Result element in the answer");
	}

	static String faultString(Element fault) {
		for (Node n = fault.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && "faultstring".equals(n.getLocalName()))
				return n.getTextContent();
		}
		return fault.getTextContent().trim();
	}

	private static String xsdType(PropertyInfo p) {
		if (p.type == int.class || p.type == Integer.class)
			return "xsd:int";
		return "xsd:string";
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
