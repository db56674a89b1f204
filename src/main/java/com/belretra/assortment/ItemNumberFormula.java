package com.belretra.assortment;

import com.belretra.assortment.model.AssortmentTableModel;

import javax.swing.event.TableModelEvent;

/**
 * Fills an empty ArtikelnummerIntern column from the Artikelnummer column.
 */
public class ItemNumberFormula extends DefaultColumnFormula
{
    /**
     * Fills in the internal item number for all rows when all columns
     * changed, or for the changed rows when the Artikelnummer column changed.
     * 
     * @param event the change of the table model
     */
    @Override
    public void tableChanged(TableModelEvent event)
    {
        AssortmentTableModel model = table.getAssortmentModel();
        if ((event.getColumn() == TableModelEvent.ALL_COLUMNS)) {
            for (int i = 0; i < model.getRowCount(); i++) { 
                fillInternalNumber(i);
            }
        }
        else {
            String columnId = model.getColumnIdentifier(event.getColumn());
            if ((columnId.equals("Artikelnummer"))) {
                for (int i = event.getFirstRow(); i <= event.getLastRow(); i++) {
                    fillInternalNumber(i);
                }
            }
        }
    }

    /**
     * Copies the Artikelnummer to ArtikelnummerIntern for the given row if the latter is empty.
     */
    private void fillInternalNumber(int row) {
        AssortmentTableModel model = table.getAssortmentModel();
        int internalArtNoColumn = model.getColumnIndex("ArtikelnummerIntern");
        String internalNumber;
        if (((internalNumber = (String)model.getValueAt(row, internalArtNoColumn)) == null) || internalNumber.length() == 0) {
            model.setValueAt( model.getValueAt( row, model.getColumnIndex("Artikelnummer")), row, internalArtNoColumn);
        }
    }

}
