// Stand-in for Cling's service metadata (org.fourthline.cling.model.meta): a device's service and the URL its actions are posted to.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public class Service {
    private final ServiceType serviceType;
    private final String controlURL;

    public Service(ServiceType serviceType, String controlURL) {
        this.serviceType = serviceType;
        this.controlURL = controlURL;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getControlURL() {
        return controlURL;
    }
}
