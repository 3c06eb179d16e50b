// Stand-in for Cling's device type (org.fourthline.cling.model.types): urn:NAMESPACE:device:TYPE:VERSION.
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public static DeviceType valueOf(String urn) {
        // Malformed input throws index or number errors, not Cling's InvalidValueException; the
        // pattern is unchecked.
        String[] parts = urn.split(":");
        return new DeviceType(parts[1], parts[3], Integer.parseInt(parts[4]));
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
