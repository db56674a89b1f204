/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls.
 */
package shout3d;

import java.awt.AWTEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import shout3d.core.DeviceInput;
import shout3d.core.DeviceObserver;

/**
 * Passes the mouse events of the panel to the observers of "MouseInput".
 */
public class DeviceListener {

    private final Map<DeviceObserver, Object> observers = new LinkedHashMap<DeviceObserver, Object>();

    public synchronized void addDeviceObserver(DeviceObserver observer, String device, Object userData) {
        if ("MouseInput".equals(device)) {
            observers.put(observer, userData);
        }
    }

    synchronized void input(AWTEvent event) {
        for (Map.Entry<DeviceObserver, Object> e : new LinkedHashMap<DeviceObserver, Object>(observers).entrySet()) {
            e.getKey().onDeviceInput(new DeviceInput(event), e.getValue());
        }
    }
}
