/*
 * Replacement for the ksoap2 library's SoapPrimitive, written from how PTService calls it:
 * the text of a simple SOAP result; toString() gives it.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String text;

	SoapPrimitive(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
