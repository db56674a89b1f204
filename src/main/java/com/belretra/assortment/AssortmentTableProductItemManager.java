package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableModel;

import esign.Identifier;
import esign.ItemContainer;
import esign.PriceItem;

import java.math.BigDecimal;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Implementation of ItemContainer backed by the rows of an
 * AssortmentTableModel.
 */
public class AssortmentTableProductItemManager
        implements ItemContainer
{
    static Logger log = Logger.getLogger("com.belretra.assortment.AssortmentTableProductItemManager");
    /** The backing table */
    private AbstractAssortmentTable table;
    /** The backing model */
    protected AssortmentTableModel model;
    /** The identifier column in the model */
    protected int idColumn;
    /** The name column in the model, negative if there is none */
    protected int nameColumn;
    /** Mappers from properties to columns */
    protected Map propertyMappers;
    

    /**
     *  Constructor
     */
    public AssortmentTableProductItemManager(AbstractAssortmentTable table,
                                             int idColumn, int nameColumn, Map propertyMappers)
    {
        this.table = table;
        this.model = table.getAssortmentModel();
        this.idColumn = idColumn;
        this.nameColumn = nameColumn;
        this.propertyMappers = propertyMappers;
    }

    /**
     * Returns the backing table.
     */
    public final AbstractAssortmentTable getTable()
    {
        return table;
    }

    /**
     * Returns the backing table model.
     */
    public final AssortmentTableModel getModel()
    {
        return model;
    }

    /**
     * Number of items in this ItemContainer.
     */
    @Override
    public final int getItemCount()
    {
        return model.getRowCount();
    }


    /**
     * Finds the row with the given identifier and returns it as an item.
     */
    @Override
    public final PriceItem findItem(Identifier identifier)
    {
        int row;
        if (((row = model.indexOfValue(identifier.getIdentifier(), idColumn, 0)) != -1)) {
            return new AssortmentTableProductItem(this, row);
        }
        return null;
    }

    /**
     * Returns the identifiers of the rows from the start row up to and including the given row.
     */
    @Override
    public final Identifier[] getItemsRange(int from, int to)
    {
        Identifier[] identifiers = new Identifier[to - from + 1];
        int i = 0;
        for (int row = from; row <= to; row++, i++) {
            String id = (String) model.getValueAt(row, idColumn);
            identifiers[i] = new Identifier(id);
        }
        return identifiers;
    }
    
    /**
     * Not implemented.
     */
    @Override
    public final void addItem(PriceItem item) {
    }

    /**
     * Not implemented.
     */
    @Override
    public final boolean removeItem(Identifier identifier) {
        return false;
    }

    /**
     * Reads the value of an item property from a row of the model.
     */
    public interface PropertyMapper
    {
        Object getProperty(AssortmentTableModel source, int row);
    }

    public static class AssortmentTableProductItem
        implements PriceItem
    {
        private int row;
        private AssortmentTableProductItemManager manager;

        /**
         *  Constructor
         */
        public AssortmentTableProductItem(AssortmentTableProductItemManager manager, int row)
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
}
