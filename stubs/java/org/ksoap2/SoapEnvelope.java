/*
 * Replacement for the ksoap2 library's SoapEnvelope, written from how PTService calls it.
 * Only holds the SOAP version; the serialization envelope does the work.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
