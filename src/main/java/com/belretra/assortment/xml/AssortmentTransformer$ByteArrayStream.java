package com.belretra.assortment.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class AssortmentTransformer$ByteArrayStream extends ByteArrayOutputStream {
    public AssortmentTransformer$ByteArrayStream() {
        super();
    }
    
    public AssortmentTransformer$ByteArrayStream(int size) {
        super(size);
    }
    
    /**
     * Shares the internal buffer; the returned stream reads only the first count bytes.
     */
    public final ByteArrayInputStream toInputStream() {
        return new ByteArrayInputStream(this.buf, 0, this.count);
    }
}
