package com.belretra.assortment;

import esign.Identifier;
import esign.PriceItem;

import java.math.BigDecimal;

public class AssortmentTableProductItemManager$AssortmentTableProductItem
    implements PriceItem
{
    private int row;
    private AssortmentTableProductItemManager manager;

    /**
     *  Constructor
     */
    public AssortmentTableProductItemManager$AssortmentTableProductItem(AssortmentTableProductItemManager manager, int row)
    {
        this.manager = manager;
        this.row = row;
    }

    /**
     * Returns the identifier stored in this item's row.
     */
    @Override
    public final Identifier getDefinition()
    {
        String definition = (String)manager.model.getValueAt(row, manager.idColumn);
        return new Identifier(definition);
    }

    /**
     * @return The name stored in this item's row, or null if there is no name column
     */
    @Override
    public final String getName()
    {
        if (manager.nameColumn < 0) {
            return null;
        }
        String longText = (String)manager.model.getValueAt(row, manager.nameColumn);
        return longText;
    }

    /**
     * Not supported.
     */
    @Override
    public final String getLocalizedName(int localecode) {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public final String getKeyName(int localecode) {
        return null;
    }

    /**
     * Properties are mapped to columns in the table.
     */
    @Override
    public final Object getProperty(String key)
    {
        if (manager.propertyMappers == null) {
            return null;
        }
        AssortmentTableProductItemManager.PropertyMapper mapper;
        if ((mapper = (AssortmentTableProductItemManager.PropertyMapper)manager.propertyMappers.get(key)) != null) {
            return mapper.getProperty(manager.model, row);
        }
        AssortmentTableProductItemManager.log.warning("Accessing unknown property " + key);
        return null;
    }
    
    /**
     * Not supported.
     */
    @Override
    public final void setProperty(String key, Object value) {
    }

    /**
     * Not supported.
     */
    @Override
    public final String getCode() {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public final BigDecimal getBasePrice() {
        return null;
    }
}
