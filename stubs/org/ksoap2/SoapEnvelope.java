/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: the SOAP version constant and
 * the request and response bodies, with only the members that the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;

    /** The request element that is sent. */
    public Object bodyOut;
    /** The answer that came back. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
