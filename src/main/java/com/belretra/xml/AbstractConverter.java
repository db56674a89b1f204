package com.belretra.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;

/**
 * A converter that is told the XStream instance it is registered with.
 */
public abstract class AbstractConverter implements Converter {

    protected XStream xstream;

    public void setXStream(XStream xstream) {
        this.xstream = xstream;
    }
}
