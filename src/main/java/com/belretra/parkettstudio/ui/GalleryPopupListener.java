/*
 * Shows a context menu for the project panel's table, built from the panel's actions the first
 * time it is needed. A right-button press first moves the table selection to the clicked cell
 * unless two or more rows are already selected. Each time the menu opens, the actions are enabled
 * from the first selected row: the file-dependent ones need that row to have a file, and either
 * render or stop-render is shown, depending on whether the panel's render job already holds a task
 * for that file.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.parkettstudio.FileBackedSetting;
import com.belretra.parkettstudio.TextureFilePair;

import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *  A popup menu handler.
 */
final class GalleryPopupListener extends MouseAdapter
{
	private JPopupMenu popupMenu = null;
	private ComponentGroup menuWrapper;
	private UiItem renderItem;
	private UiItem stopRenderItem;
	private ComponentGroup openWithMenu;
	private UiItem openWithItem;
	private UiItem combineItem;
	private UiItem openTiffItem;
	private UiItem openJpegItem;
	private UiItem restoreElementOrderItem;
	private UiItem duplicateItem;
	private UiItem renameItem;
	private UiItem explorerItem;
	private UiItem propertiesItem;
	private ProjectPanel panel;

	/**
	 * Creates a new popup handler.
	 */
	public GalleryPopupListener(ProjectPanel panel)
	{
		this.panel = panel;
	}

	/**
	* Events listener method.
	*/

	public final void mousePressed( final MouseEvent e )
	{
		// A right-button press selects the row under the pointer, but a selection of two or more
		// rows is left as it is.
		if((e.getModifiers() & InputEvent.BUTTON3_MASK)!= 0)
		{
			int row = panel.table.rowAtPoint( e.getPoint() );
			int column = panel.table.columnAtPoint( e.getPoint() );

			if(  panel.table.getSelectedRowCount() < 2 )
			{
				 panel.table.changeSelection( row, column, false, false  );
			}
		}

		// The popup trigger is checked on both press and release because Swing platforms differ on
		// which event carries it.
		if (e.isPopupTrigger())
		{
			 showContextMenu( e );
		}

	}

   /**
	* Events listener method.
	*/

	public final void mouseReleased( final MouseEvent e )
	{
		if (e.isPopupTrigger())
		{
			 showContextMenu( e );
		}
	}

	private void showContextMenu( final MouseEvent e )
	{

		// The menu and its UiItem wrappers are built only once. The wrapped actions belong to the
		// panel, so enabling an action later changes the same menu item.
		if ( popupMenu == null )
		{
			//lazy creation
			popupMenu = new JPopupMenu();
			menuWrapper = new ComponentGroup(popupMenu);

			renderItem= new UiItem( new JMenuItem(  panel.renderAction ), panel.renderAction.getId() );
			menuWrapper.addChild(renderItem);
			stopRenderItem = new UiItem( new JMenuItem(  panel.stopRenderAction ), panel.stopRenderAction.getId() );
			menuWrapper.addChild(stopRenderItem);
			openWithMenu = new ComponentGroup( new JMenu( ProjectPanel.getString( "RenderProjectPanel.OpenWithAction.text" ) ) );
			menuWrapper.addChild(openWithMenu);
			openWithItem = new UiItem( new JMenuItem(  panel.blenderAction ), panel.blenderAction.getId() );
			openWithMenu.addChild(openWithItem);
			openWithMenu.updateLayout(false);
			combineItem = new UiItem( new JMenuItem(  panel.combineAction ), panel.combineAction.getId() );
			menuWrapper.addChild(combineItem);
			openTiffItem = new UiItem( new JMenuItem(  panel.openTiffAction ), panel.openTiffAction.getId() );
			menuWrapper.addChild(openTiffItem);
			openJpegItem = new UiItem( new JMenuItem(  panel.openJpegAction ), panel.openJpegAction.getId() );
			menuWrapper.addChild(openJpegItem);
			menuWrapper.addChild(new SeparatorItem());
			restoreElementOrderItem = new UiItem( new JMenuItem(  panel.restoreElementOrderAction ), panel.restoreElementOrderAction.getId() );
			menuWrapper.addChild(restoreElementOrderItem);
			duplicateItem = new UiItem( new JMenuItem(  panel.duplicateAction ), panel.duplicateAction.getId() );
			menuWrapper.addChild(duplicateItem);
			renameItem = new UiItem( new JMenuItem(  panel.renameAction ), panel.renameAction.getId() );
			menuWrapper.addChild(renameItem);
			menuWrapper.addChild(new SeparatorItem());
			explorerItem = new UiItem( new JMenuItem(  panel.explorerAction ), panel.explorerAction.getId() );
			menuWrapper.addChild(explorerItem);
			menuWrapper.addChild(new SeparatorItem());
			propertiesItem = new UiItem( new JMenuItem(  panel.propertiesAction ), panel.propertiesAction.getId() );
			menuWrapper.addChild(propertiesItem);
			menuWrapper.updateLayout(false);
		}
		EventTableModel model = ( EventTableModel ) panel.table.getModel();
		boolean hasSelection = false;
		boolean isEnabled = false;
		int[] selectedRows = panel.table.getSelectedRows();
		TextureFilePair entry = null;
		boolean hasHandler= false;

		if ( selectedRows.length > 0 )
		{
			hasSelection = true;
			// Only the first selected row decides the enabled states, even when several rows are
			// selected.
			entry = ( TextureFilePair ) model.getElementAt( selectedRows[ 0 ] );
		}
		if ( hasSelection )
		{
			// A row without a file leaves every file-dependent action disabled; the explorer
			// action needs only a selection.
			isEnabled = entry.getFile() != null;
			if ( isEnabled )
			{
				 File file = entry.getFile();

				 // A task already registered for this file in the render job sets hasHandler,
				 // which swaps the render item for the stop-render item.
				 FileBackedSetting handler = panel.renderJob.findTask(file);

				 if ( handler != null )
    				hasHandler = true;
        	}
		}

		panel.renderAction.setEnabled( isEnabled );
		// Render and stop-render are never visible together; hasHandler chooses which one appears.
		renderItem.getComponent().setVisible(!hasHandler);

		panel.stopRenderAction.setEnabled( isEnabled );
		stopRenderItem.getComponent().setVisible(hasHandler);

		panel.combineAction.setEnabled( isEnabled );
		// entry is null only when isEnabled is false, and the short-circuit && keeps canOpen from
		// being called with null in that case.
		panel.openTiffAction.setEnabled( isEnabled && panel.openTiffAction.canOpen( entry ));
		panel.openJpegAction.setEnabled( isEnabled && panel.openJpegAction.canOpen( entry ));

		panel.restoreElementOrderAction.setEnabled( isEnabled );
		panel.duplicateAction.setEnabled( isEnabled );
		panel.renameAction.setEnabled( isEnabled );

		panel.explorerAction.setEnabled( hasSelection );

		menuWrapper.updateLayout(true);
		// The menu opens at the pointer position, in the coordinates of the clicked component.
		popupMenu.show( e.getComponent(), e.getX(), e.getY() );
	}
}
