/*
 * Configures XStream serialization for an assortment file by running the base class setup and then
 * an optional AdditionalConverter. setAdditionalConverter must be called before setupXStream for
 * the extra converters to be registered. The overridden registerConverters turns on reuse mode and
 * primary keys on the supplied converters.
 */
package com.belretra.assortment.xml;

import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentTableModelConverter;
import com.belretra.assortment.model.TableRowConverter;
import com.thoughtworks.xstream.XStream;

public class DistributedAssortmentFile extends AssortmentFile {
    /**
     * Stays null unless it is set, and setupXStream then skips it.
     */
    private AdditionalConverter additionalConverter;

    
    
    public DistributedAssortmentFile(Assortment assortment) {
        super(assortment);
    }




    @Override
    public final void setupXStream(XStream xstream) {
        super.setupXStream(xstream);
        
        if(additionalConverter != null) {
            // Runs after the base setup, so its registrations come after those of the base class.
            additionalConverter.configure(this, xstream);
        }
    }




    @Override
    protected final void registerConverters(
            AssortmentTableModelConverter assortmentTableModelConverter,
            TableRowConverter tableRowConverter) {
        
        // Only adjusts the supplied converters and does not call the superclass method.
        assortmentTableModelConverter.setReuseMode(true, false);
        tableRowConverter.enablePrimaryKeys(true);
    }
    
    
    public final void setAdditionalConverter(AdditionalConverter additionalConverter) {
        this.additionalConverter = additionalConverter;
    }

    /**
     * Registers further converters with the XStream of a DistributedAssortmentFile.
     */
    public interface AdditionalConverter {

        void configure(DistributedAssortmentFile file, XStream xstream);
    }
}
