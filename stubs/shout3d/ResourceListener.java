/*
 * Stand-in for Shout3D (shout3d.*), a proprietary software 3D engine that can't be had: a plain
 * stand-in with the members com.belretra.x3d.shout3d calls.
 */
package shout3d;

import java.util.LinkedHashMap;
import java.util.Map;

import shout3d.core.ResourceObserver;

/**
 * Tells its observers when a world has been loaded; an observer added later hears of the loads done
 * before.
 */
public class ResourceListener {

    private final Map<ResourceObserver, Object> observers = new LinkedHashMap<ResourceObserver, Object>();
    private final Map<String, Boolean> done = new LinkedHashMap<String, Boolean>();

    public synchronized void addResourceObserver(ResourceObserver observer, Object userData) {
        observers.put(observer, userData);
        for (Map.Entry<String, Boolean> load : done.entrySet()) {
            observer.onLoadDone(load.getKey(), load.getValue(), userData);
        }
    }

    synchronized void loadDone(String url, boolean success) {
        done.put(url, success);
        for (Map.Entry<ResourceObserver, Object> e : new LinkedHashMap<ResourceObserver, Object>(observers).entrySet()) {
            e.getKey().onLoadDone(url, success, e.getValue());
        }
    }
}
