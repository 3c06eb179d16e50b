// Stand-in for Cling's device details (org.fourthline.cling.model.meta): the names a device description gives.
package org.fourthline.cling.model.meta;

/**
 * Holds model name and number itself; Cling puts them in ModelDetails.
 */
public class DeviceDetails {
    private final String friendlyName;
    private final String modelName;
    private final String modelNumber;

    public DeviceDetails(String friendlyName, String modelName, String modelNumber) {
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }
}
