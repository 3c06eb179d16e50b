// Stand-in for Cling's device registry (org.fourthline.cling.registry): the devices found so far, told to the listeners.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

public class Registry {
    private final List<DefaultRegistryListener> listeners = new ArrayList<>();
    private final List<RemoteDevice> remoteDevices = new ArrayList<>();

    public synchronized void addListener(DefaultRegistryListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    /** 同一设备（UDN）只登记一次 */
    public synchronized void addDevice(RemoteDevice device) {
        for (RemoteDevice known : remoteDevices) {
            if (known.getUdn().equals(device.getUdn())) {
                return;
            }
        }
        remoteDevices.add(device);
        // Listeners run on the caller's thread under this lock; Cling hands them to its registry
        // listener executor.
        for (DefaultRegistryListener listener : new ArrayList<>(listeners)) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public synchronized void removeAllRemoteDevices() {
        for (RemoteDevice device : new ArrayList<>(remoteDevices)) {
            remoteDevices.remove(device);
            for (DefaultRegistryListener listener : new ArrayList<>(listeners)) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }
}
