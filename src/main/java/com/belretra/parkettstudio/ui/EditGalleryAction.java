/*
 * Opens the interior manager dialog over a freshly loaded InteriorManager, after first letting the
 * user save an editor that has unsaved changes. If the dialog is confirmed with an interior
 * selected, the client switches to the construction workspace and opens that interior in the
 * editor. If it is confirmed with no interior selected, the manager's interiors are saved and the
 * gallery is reloaded.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.InteriorManagerDialog;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Allows to edit/view the list of available interiors.
 * Also allows to select one interior and switch to the construction mode
 * with the selected interior
 */
public class EditGalleryAction extends BaseAction
{
	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.EditGalleryAction");
	
	public EditGalleryAction()
	{
		super( "Gallery.EditGalleryAction" );
	}

	/*
	 * (non-Javadoc)
	 * @see com.belretra.generic_client.actions.BaseAction#performAction()
	 */
	public final void performAction()
	{
		final ParkettstudioClient client = ( ParkettstudioClient ) B3DClient.instance;
		final Gallery g = client.getGallery();

		if ( client.getDockingLayout().hasEditor() )
		{
			boolean ok = true;
			// An unsaved editor raises a yes/no/cancel prompt. Yes saves and continues only if the
			// save succeeds, no continues without saving, and cancel or closing the prompt aborts
			// the action.
			if ( ! client.getDockingLayout().getEditor().isClean() )
			{
				int retval = JOptionPane.showConfirmDialog(
					client.getMainFrame(),
					ParkettstudioClient.getString( "CloseAction.save.message" ),
					ParkettstudioClient.getString( "MESSAGE" ),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE );
				if ( retval == JOptionPane.YES_OPTION )
				{
					ok = client.getDockingLayout().saveEditor();
				}
				else
				{
					if ( retval == JOptionPane.CANCEL_OPTION || retval == JOptionPane.CLOSED_OPTION )
					{
						ok = false;
					}
				}
			}
			if ( ! ok )
			{
				return;
			}
		}
		InteriorManager manager = new InteriorManager();
		// The gallery fills the new manager before the manager is handed to the dialog.
		g.load( manager, true );
		InteriorManagerDialog dialog = new InteriorManagerDialog(
			client.getMainFrame(), manager,
			ParkettstudioClient.getTextureDatabase(),
			client.getCatalog().getDataStore(),
			client.getPatternManager(),
			client.getListSelectionHolder().getListModel() );
		// The gallery's current selection, if there is one, is preselected in the dialog.
		if ( g.getSelected() != null )
		{
			dialog.setInitialSelection( g.getSelected().getDefinition() );
		}
		dialog.open();
		if ( ! dialog.hasBeenCanceled() )
		{
			if (dialog.getSelectedInterior() != null)
			{
				client.setWorkspace( "construction" );
				client.getDockingLayout().openEditor(dialog.getSelectedInterior(), manager);
			}
			else
			{
				saveInterior(manager);
			}
		}
	}
	
	/**
	 * Saves the interiors and reloads the Gallery so it knows about them.
	 */
	public static void saveInterior(InteriorManager manager)
	{
		final ParkettstudioClient client = ( ParkettstudioClient ) B3DClient.instance;
		final Gallery g = client.getGallery();
		// Any failure while saving or reloading is logged and shown to the user in an error dialog
		// with the exception's localized message; it is not rethrown.
		try
		{
			manager.save();
			g.reload();
		}
		catch ( Exception ex )
		{
			log.log(Level.SEVERE, "error saving/reloading interior", ex);
			JOptionPane.showMessageDialog( client.getMainFrame(), ex.getLocalizedMessage(),
				ParkettstudioClient.getString( "ERROR" ), JOptionPane.ERROR_MESSAGE );
		}
	}

}
