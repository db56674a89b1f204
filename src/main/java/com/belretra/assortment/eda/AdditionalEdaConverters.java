package com.belretra.assortment.eda;

import com.belretra.assortment.xml.DistributedAssortmentFile;
import com.belretra.jdbc.ImporterConverter;
import com.thoughtworks.xstream.XStream;

/**
 * The converters an EDA file needs beyond the assortment's own: those of the tables' import
 * mappings ("Importer" elements).
 */
public class AdditionalEdaConverters implements DistributedAssortmentFile.AdditionalConverter
{
    public final void configure(DistributedAssortmentFile file, XStream xstream)
    {
        ImporterConverter.register(xstream);
    }

    /** Hook of esign.PriceScaleConverter: replaces a price scale read for the given column. */
    public interface PriceScaleModelUnmarshallHandler
    {
        esign.LookupTable unmarshal(esign.LookupTable table, esign.PriceScaleConverter converter,
                com.belretra.assortment.model.AssortmentTableColumn column);
    }
}
