// Stand-in for Cling's local device (org.fourthline.cling.model.meta): a device this app would host itself.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device {
    public LocalDevice(String udn, DeviceType type, DeviceDetails details, Service[] services) {
        super(udn, type, details, services);
    }
}
