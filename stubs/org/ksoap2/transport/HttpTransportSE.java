/*
 * Stand-in for ksoap2's HttpTransportSE, which no registry here serves: posts the envelope as
 * SOAP 1.1 over java.net.HttpURLConnection and reads the answer's ...Result text, or its fault.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Unlike ksoap2, which throws a SoapFault for a fault and keeps the parsed body in bodyIn,
     * this throws a plain IOException carrying the faultstring and sets bodyIn to just the text of
     * the first element whose name ends in Result, as a SoapPrimitive.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        // A plain SoapEnvelope fails this cast, whereas ksoap2 can write any envelope.
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String answer = in == null ? "" : read(in);
        Element body = null;
        try {
            Document document = new SAXReader().read(new StringReader(answer));
            body = find(document.getRootElement(), "Body");
        } catch (Exception e) {
            // not XML: the HTTP status below tells the error
        }
        Element fault = body == null ? null : find(body, "Fault");
        if (fault != null) {
            Element text = find(fault, "faultstring");
            throw new IOException("SOAP fault: " + (text == null ? fault.getStringValue() : text.getText()));
        }
        if (status >= 400 || body == null) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        Element result = findResult(body);
        envelope.bodyIn = result == null ? null : new SoapPrimitive(result.getText());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Element find(Element parent, String localName) {
        for (Iterator<Element> it = parent.elementIterator(); it.hasNext();) {
            Element child = it.next();
            if (child.getName().equals(localName)) {
                return child;
            }
        }
        return null;
    }

    private static Element findResult(Element element) {
        for (Iterator<Element> it = element.elementIterator(); it.hasNext();) {
            Element child = it.next();
            Element result = child.getName().endsWith("Result") ? child : findResult(child);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
