package com.belretra.assortment;

import com.belretra.util.MessageResources;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class EDADeployTool$PropertyMessageResources extends MessageResources {

    private Properties properties;
    private EDADeployTool$PropertyMessageResources fallback;

    public EDADeployTool$PropertyMessageResources() {
        super(null, true);
    }

    /**
     * Returns the message for the key in the given locale, asking the
     * fallback resources if the key is not found here.
     */
    @Override
    public final String lookupMessage(Locale locale, String key) {
        String message;
        if ((message = (String)properties.get(key)) == null) {
            if (fallback != null) {
                message = fallback.lookupMessage(locale, key);
            }
        }
        return message;
    }

    public final void setFallback(EDADeployTool$PropertyMessageResources fallback) {
        this.fallback = fallback;
    }

    public final void load(String resource) throws IOException {
        InputStream is = null;
        properties = new Properties();
        try {
            is = new BufferedInputStream(new FileInputStream(resource));
            properties.load(is);
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException ioe) {}
            }
        }
    }
}
