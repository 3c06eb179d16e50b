// Stand-in for Cling's device metadata (org.fourthline.cling.model.meta): a UPnP device with its type, details and services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

public abstract class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;

    protected Device(String udn, DeviceType type, DeviceDetails details, Service[] services) {
        this.udn = udn;
        this.type = type;
        this.details = details;
        this.services = services;
    }

    public String getUdn() {
        return udn;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Service findService(ServiceType serviceType) {
        // Searches only this device's own services; Cling's Device also searches embedded devices,
        // which this stub lacks.
        for (Service service : services) {
            if (service.getServiceType().implementsVersion(serviceType)) {
                return service;
            }
        }
        return null;
    }

    public String getDisplayString() {
        return details.getFriendlyName() + " " + details.getModelName() + " " + details.getModelNumber();
    }
}
