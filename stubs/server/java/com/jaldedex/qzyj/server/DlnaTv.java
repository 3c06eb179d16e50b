// Stand-in for a DLNA TV on 127.0.0.1: answers SSDP searches on a UDP port, serves its device descriptions over HTTP and plays what AVTransport SOAP calls set.
package com.jaldedex.qzyj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class DlnaTv {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String[] deviceTypes;
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private volatile String uri;
    private volatile String state = "NO_MEDIA_PRESENT";

    /** One UPnP root device per type, answered in this order (a TV often shows more than one). */
    public DlnaTv(String... deviceTypes) throws IOException {
        this.deviceTypes = deviceTypes;
        ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        Thread searches = new Thread(this::answerSearches);
        searches.setDaemon(true);
        searches.start();
    }

    public String searchAddress() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    public String getUri() {
        return uri;
    }

    public String getState() {
        return state;
    }

    public void close() {
        ssdp.close();
        http.stop(0);
    }

    private String base(int device) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + device;
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket search = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(search);
                if (!new String(buffer, 0, search.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) {
                    continue;
                }
                // Each M-SEARCH gets one answer per device type whatever its ST asks; a UPnP
                // device answers only a matching ST or ssdp:all.
                for (int i = 0; i < deviceTypes.length; i++) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + base(i)
                            + "/description.xml\r\nST: " + deviceTypes[i] + "\r\nUSN: uuid:tv-" + ssdp.getLocalPort() + "-" + i
                            + "::" + deviceTypes[i] + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    ssdp.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                }
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int device = Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]);
        // Every GET returns the description of the device indexed by the first path segment, so
        // the advertised SCPD URL yields this document, not a service description.
        if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>" + deviceTypes[device] + "</deviceType><friendlyName>TV-" + device + "</friendlyName>"
                    + "<manufacturer>Stand-in</manufacturer><modelName>DLNA TV</modelName><modelNumber>1</modelNumber>"
                    + "<UDN>uuid:tv-" + ssdp.getLocalPort() + "-" + device + "</UDN><serviceList><service>"
                    + "<serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                    + "<SCPDURL>/" + device + "/AVTransport.xml</SCPDURL><controlURL>/" + device + "/control</controlURL>"
                    + "<eventSubURL>/" + device + "/event</eventSubURL></service></serviceList></device></root>");
            return;
        }
        String action = exchange.getRequestHeaders().getFirst("SOAPACTION").replace("\"", "").split("#")[1];
        String error = null;
        try {
            Document body = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
            if (action.equals("SetAVTransportURI")) {
                String current = body.getElementsByTagName("CurrentURI").item(0).getTextContent();
                if (current.startsWith("http://") || current.startsWith("https://")) {
                    uri = current;
                    state = "STOPPED";
                } else {
                    error = "<errorCode>716</errorCode><errorDescription>Resource not found</errorDescription>";
                }
            } else if (uri == null) {
                error = "<errorCode>701</errorCode><errorDescription>Transition not available</errorDescription>";
            } else {
                // Any other action, Pause or an undefined one included, sets STOPPED; a standard
                // AVTransport pauses on Pause and rejects undefined actions with error 401.
                state = action.equals("Play") ? "PLAYING" : "STOPPED";
            }
        } catch (Exception e) {
            error = "<errorCode>402</errorCode><errorDescription>Invalid Args</errorDescription>";
        }
        String envelope = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
        if (error == null) {
            reply(exchange, 200, envelope + "<u:" + action + "Response xmlns:u=\"" + AV_TRANSPORT + "\"/></s:Body></s:Envelope>");
        } else {
            reply(exchange, 500, envelope + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
                    + "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">" + error
                    + "</UPnPError></detail></s:Fault></s:Body></s:Envelope>");
        }
    }

    private static void reply(HttpExchange exchange, int code, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
