// Stand-in for Cling's Android UPnP service (org.fourthline.cling.android): keeps one registry and control point and binds them out.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    /**
     * Never shut down here, unlike Cling's service, which stops its UPnP stack in onDestroy.
     */
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
