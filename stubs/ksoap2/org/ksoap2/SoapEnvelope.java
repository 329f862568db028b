/*
 * Replacement for ksoap2's SoapEnvelope (ksoap2 is not served by Maven Central):
 * only the members the app calls. See HttpTransportSE for the wire format.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	public int version;
	/** The first element of the reply's Body, as a SoapObject. */
	public Object bodyIn;
	/** The request written into the Body. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public String envelopeNamespace() {
		return version == VER12 ? ENV12 : ENV11;
	}
}
