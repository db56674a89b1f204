/*
 * A mutable holder for a plugin's name and version, which read "Unknown" and "1.0" until the
 * setters change them.
 */
package esign;

import java.util.ArrayList;

public class PluginInfo {
    private String name;
    private String version;

    public PluginInfo() {
        new ArrayList();
        name = "Unknown";
        version = "1.0";
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
