// Stand-in for Cling's remote device (org.fourthline.cling.model.meta): a device found on the network.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device {
    public RemoteDevice(String udn, DeviceType type, DeviceDetails details, Service[] services) {
        super(udn, type, details, services);
    }
}
