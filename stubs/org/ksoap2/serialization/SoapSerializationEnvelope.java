/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves: writes the SOAP
 * 1.1 request of a SoapObject and holds the answer that HttpTransportSE reads.
 */
package org.ksoap2.serialization;

import java.util.Map;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** As an .asmx service expects: the properties are in the request's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The answer's value, or null when there is none. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The whole envelope of the request. */
    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        String tag = dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            Object value = property.getValue();
            xml.append('<').append(property.getKey()).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
