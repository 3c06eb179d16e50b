// Stand-in for Cling's control point (org.fourthline.cling.controlpoint): SSDP search into the registry, AVTransport actions as SOAP posts.
package org.fourthline.cling.controlpoint;

import android.text.TextUtils;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.registry.Registry;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class ControlPoint {
    /** 搜索地址（host:port），默认是SSDP组播地址 */
    public static final String SEARCH_ADDRESS_PROPERTY = "ssdp.search.address";
    private static final int MX = 3;
    private static final Pattern LOCATION = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)");
    private static final Pattern FAULT = Pattern.compile("<errorCode>(.*?)</errorCode>\\s*<errorDescription>(.*?)</errorDescription>");

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /** 发送M-SEARCH，MX秒内收到的每个应答读取其LOCATION描述，登记到registry */
    public void search() {
        new Thread(() -> {
            String address = System.getProperty(SEARCH_ADDRESS_PROPERTY, "239.255.255.250:1900");
            String[] hostPort = address.split(":");
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + MX
                    + "\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            Set<String> locations = new HashSet<>();
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.send(new DatagramPacket(request, request.length,
                        InetAddress.getByName(hostPort[0]), Integer.parseInt(hostPort[1])));
                long end = System.currentTimeMillis() + MX * 1000;
                while (System.currentTimeMillis() < end) {
                    socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                    DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                    socket.receive(answer);
                    Matcher location = LOCATION.matcher(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                    // Devices are added only from M-SEARCH answers, and this class never removes
                    // any, unlike Cling's control point, which also tracks NOTIFY alive and byebye
                    // multicasts.
                    if (location.find() && locations.add(location.group(1))) {
                        try {
                            registry.addDevice(describe(location.group(1)));
                        } catch (Exception e) {
                            // 描述读取失败的设备不登记
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // 搜索时间到
            } catch (IOException e) {
                // 网络不可用，本次搜索结束
            }
        }).start();
    }

    private RemoteDevice describe(String location) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(location).getDocumentElement();
        Element device = (Element) root.getElementsByTagName("device").item(0);
        // getElementsByTagName searches all descendants, so the services of embedded devices are
        // folded into this one root device, unlike Cling, which keeps embedded devices as separate
        // nodes with their own services.
        NodeList list = device.getElementsByTagName("service");
        Service[] services = new Service[list.getLength()];
        for (int i = 0; i < services.length; i++) {
            Element service = (Element) list.item(i);
            // Each service gets only its type and control URL, and no SCPD is fetched, so it has
            // no action list, unlike Cling, which downloads every service's SCPD while describing
            // a device.
            services[i] = new Service(ServiceType.valueOf(text(service, "serviceType")),
                    new URL(new URL(location), text(service, "controlURL")).toString());
        }
        return new RemoteDevice(text(device, "UDN"), DeviceType.valueOf(text(device, "deviceType")),
                new DeviceDetails(text(device, "friendlyName"), text(device, "modelName"), text(device, "modelNumber")),
                services);
    }

    private static String text(Element element, String tag) {
        NodeList list = element.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    /** 把动作以SOAP POST到服务的controlURL，按应答回调success/failure */
    public void execute(ActionCallback callback) {
        // Starts a new thread per call and returns nothing, unlike Cling, whose execute runs the
        // callback on its executor and returns a Future.
        new Thread(() -> {
            ActionInvocation invocation = callback.getActionInvocation();
            String serviceType = invocation.getService().getServiceType().toString();
            String action = invocation.getActionName();
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                    + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                    + "<u:" + action + " xmlns:u=\"" + serviceType + "\">");
            for (Map.Entry<String, String> input : invocation.getInput().entrySet()) {
                String value = input.getValue() == null ? "" : TextUtils.htmlEncode(input.getValue());
                body.append('<').append(input.getKey()).append('>').append(value)
                        .append("</").append(input.getKey()).append('>');
            }
            body.append("</u:").append(action).append("></s:Body></s:Envelope>");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(invocation.getService().getControlURL()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                connection.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                UpnpResponse response = new UpnpResponse(connection.getResponseCode(), connection.getResponseMessage());
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    callback.success(invocation);
                    return;
                }
                InputStream error = connection.getErrorStream();
                Matcher fault = FAULT.matcher(error == null ? "" : new String(error.readAllBytes(), StandardCharsets.UTF_8));
                invocation.setFailure(fault.find() ? fault.group(1) + " " + fault.group(2) : response.getStatusMessage());
                callback.failure(invocation, response, "Error: " + invocation.getFailure()
                        + " (HTTP response was: " + response.getStatusCode() + " " + response.getStatusMessage() + ")");
            } catch (IOException e) {
                // 设备不可达或无应答：如Cling，没有应答时operation为null
                invocation.setFailure(e.toString());
                callback.failure(invocation, null, "Error: " + e);
            }
        }).start();
    }
}
