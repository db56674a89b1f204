package com.belretra.assortment.xml;

import com.thoughtworks.xstream.XStream;

/**
 * Registers further converters with the XStream of a DistributedAssortmentFile.
 */
public interface DistributedAssortmentFile$AdditionalConverter {

    void configure(DistributedAssortmentFile file, XStream xstream);
}
