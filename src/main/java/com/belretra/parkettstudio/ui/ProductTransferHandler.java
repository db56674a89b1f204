/*
 * Starts transfers from a table of TextureFilePair rows. It offers only copy, and packages the
 * source files of the selected rows that have a file into a FileListTransferable.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.parkettstudio.TextureFilePair;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public final class ProductTransferHandler extends TransferHandler
{
    private JTable table;
    
    protected ProductTransferHandler()
    {
    }
    
    protected final Transferable createTransferable( final JComponent c )
    {
        table = ( JTable ) c;
        int[] selection = table.getSelectedRows();
        int n = selection.length;
        // With no rows selected, no transfer is created.
        if ( n == 0 )
        {
            return null;
        }
        EventTableModel model = ( EventTableModel ) table.getModel();
        ArrayList files = new ArrayList( n );
        for ( int i = 0; i < n; i++ )
        {
        	TextureFilePair pair = ( TextureFilePair ) model.getElementAt( selection[ i ] );
            // Rows whose getFile is null are skipped; every other row contributes its
            // getSourceFile.
            if ( pair.getFile() != null )
            {
                files.add( pair.getSourceFile() );
            }
        }
        return new FileListTransferable( files );
    }

    public final int getSourceActions( final JComponent c )
    {
        // Only copying is offered, so a drop never removes anything from the table.
        return COPY;
    }
}
