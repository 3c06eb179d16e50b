// Stand-in for Cling's standard device type (org.fourthline.cling.model.types): a schemas-upnp-org device type, version 1.
package org.fourthline.cling.model.types;

public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
