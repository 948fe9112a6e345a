/*
 * Stand-in for ksoap2's SoapPrimitive, which no registry here serves: the text of a simple answer.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
