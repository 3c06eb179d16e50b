// Stand-in for Cling's registry listener (org.fourthline.cling.registry): told when devices come and go.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

public class DefaultRegistryListener {
    /**
     * Does nothing here; Cling calls deviceAdded.
     */
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
    }

    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
    }

    public void localDeviceAdded(Registry registry, LocalDevice device) {
    }

    public void localDeviceRemoved(Registry registry, LocalDevice device) {
    }
}
