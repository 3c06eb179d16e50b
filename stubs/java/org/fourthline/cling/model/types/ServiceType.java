// Stand-in for Cling's service type (org.fourthline.cling.model.types): urn:NAMESPACE:service:TYPE:VERSION.
package org.fourthline.cling.model.types;

public class ServiceType {
    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public static ServiceType valueOf(String urn) {
        // No pattern check: malformed input throws index or number errors, not Cling's
        // InvalidValueException.
        String[] parts = urn.split(":");
        return new ServiceType(parts[1], parts[3], Integer.parseInt(parts[4]));
    }

    /** 同一服务，版本不低于要求的版本 */
    public boolean implementsVersion(ServiceType that) {
        return namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
