// Stand-in for Cling's Android UPnP service interface (org.fourthline.cling.android): what its binder hands out.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
