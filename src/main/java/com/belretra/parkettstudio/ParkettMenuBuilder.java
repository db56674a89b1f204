/*
 * Adapts the generic menu building to this client's mode, license settings and docking layout.
 * preBuild must run on the event dispatch thread: from any other thread it hands a
 * MenuPreBuildTask for this builder to the event queue and waits for it. On the dispatch thread it
 * hides actions, binds undo and redo to the client's actions and maps F5 to clearing the image
 * cache. buildMenuBar then reshapes the menu tree and ends with a call to updateMenus, which sets
 * menu visibility and creates the path menu the first time the layout has an editor. onFileOpened
 * and onFileLoaded react to paths ending in "favorites".
 */
package com.belretra.parkettstudio;

import com.belretra.generic_client.ActionBuilder;
import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.DeleteRetargetAction;
import com.belretra.generic_client.actions.ExitAction;
import com.belretra.generic_client.actions.OpenAction;
import com.belretra.generic_client.actions.RedoRetargetAction;
import com.belretra.generic_client.actions.RetargetAction;
import com.belretra.generic_client.actions.UndoRetargetAction;
import com.belretra.license.LicenseManager;
import com.belretra.parkettstudio.actions.ArConCancelAction;
import com.belretra.parkettstudio.actions.ArConCommitAction;
import com.belretra.parkettstudio.actions.CalculateWasteAction;
import com.belretra.parkettstudio.actions.ClipPathsAction;
import com.belretra.parkettstudio.actions.ContractPathAction;
import com.belretra.parkettstudio.actions.ConvertInstallationToPathsAction;
import com.belretra.parkettstudio.actions.DifferenceAction;
import com.belretra.parkettstudio.actions.ExclusionAction;
import com.belretra.parkettstudio.actions.ExpandPathAction;
import com.belretra.parkettstudio.actions.ExportToVRMLAction;
import com.belretra.parkettstudio.actions.FavoritesMenu;
import com.belretra.parkettstudio.actions.GalleryBatchRendererAction;
import com.belretra.parkettstudio.actions.ImportOptiAufmassAction;
import com.belretra.parkettstudio.actions.ImportPathsAction;
import com.belretra.parkettstudio.actions.IntersectionAction;
import com.belretra.parkettstudio.actions.NewAction;
import com.belretra.parkettstudio.actions.RecentFilesMenu;
import com.belretra.parkettstudio.actions.ShowCustomersAction;
import com.belretra.parkettstudio.actions.SimplifyPathAction;
import com.belretra.parkettstudio.actions.TemplatesMenu;
import com.belretra.parkettstudio.actions.UnionAction;
import com.belretra.parkettstudio.ui.EditInstallationAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.UndoManager;
import com.belretra.x3d.ViewCamera;

import esign.ComponentGroup;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

public final class ParkettMenuBuilder extends ActionBuilder
{
	/** The client that this menu builder operates on. **/
	ParkettstudioClient parkettClient;
	
	/** The menu fragement for reopening recently used files. */
	private RecentFilesMenu reopenAction;
	
	public ParkettMenuBuilder(B3DClient client)
	{
		super(client);
		
		parkettClient = (ParkettstudioClient) client;
	}
	
	@Override
	protected final void preBuild()
	{
		if (!EventQueue.isDispatchThread())
		{
			try
			{
				// invokeAndWait blocks until the task has finished; if it fails or is interrupted,
				// the stack trace is printed and this call returns without any of the hiding or
				// key binding below.
				EventQueue.invokeAndWait(new MenuPreBuildTask(this));
			} catch (Exception error)
			{
				Exception e = error;
				e.printStackTrace();
			}
		}
		else
		{
			// The base setup runs first, so the actions hidden below are hidden after it has run.
			super.preBuild();
			
			// hide actions that don't apply to the current mode
			if (parkettClient.isArConMode())
			{
				((BaseAction) BaseAction.getInstance(NewAction.class)).hide(false);
				((BaseAction) BaseAction.getInstance(OpenAction.class)).hide(false);
				((BaseAction) BaseAction.getInstance(ExitAction.class)).hide(false);
			}
			else
			{
				((BaseAction) BaseAction.getInstance(ArConCommitAction.class)).hide(false);
				((BaseAction) BaseAction.getInstance(ArConCancelAction.class)).hide(false);
			}
			
			((RetargetAction) RetargetAction
							.getInstance(UndoRetargetAction.class)).setAction(parkettClient.undoAction);
			((RetargetAction) RetargetAction
							.getInstance(RedoRetargetAction.class)).setAction(parkettClient.redoAction);
			
			// Boolean.valueOf yields true only for "true" in any letter case, so a missing
			// property reads as false and the gated actions are hidden by default.
			boolean pl_enabled = Boolean.valueOf(
							ApplicationConfig.getProperty("License.enable_pl")).booleanValue();
			
			if (!pl_enabled)
			{
				((BaseAction) BaseAction.getInstance(ExportToVRMLAction.class)).hide(false);
				((BaseAction) BaseAction.getInstance(ShowCustomersAction.class)).hide(false);
				((BaseAction) RetargetAction
								.getInstance(DeleteRetargetAction.class)).hide(false);
			}
			
			boolean oa_enabled = Boolean.valueOf(
							ApplicationConfig.getProperty("License.enable_oa")).booleanValue();
			
			if (!oa_enabled)
				((BaseAction) BaseAction.getInstance(ImportOptiAufmassAction.class)).hide(false);
			
			// The waste calculation shares the "pl" flag with the export, customer and delete
			// actions above.
			if (!pl_enabled)
				((BaseAction) BaseAction.getInstance(CalculateWasteAction.class)).hide(false);
			
			boolean rp_enabled = Boolean.valueOf(
									ApplicationConfig.getProperty("License.enable_rp")).booleanValue();
			
			if (!rp_enabled)
				((BaseAction) BaseAction.getInstance(EditInstallationAction.class)).hide(false);
			
			// A null product id also hides the batch renderer.
			String productCode = LicenseManager.getOption("MaschineVerifier.productID");
			
			// disable the batch renderer unless the product id is "00-1"
			if (productCode == null || !productCode.equals("00-1"))
				((BaseAction) BaseAction.getInstance(GalleryBatchRendererAction.class)).hide(false);
			
			// WHEN_IN_FOCUSED_WINDOW lets F5 fire whenever the main window has focus, whichever
			// child component holds it.
			JComponent root = (JComponent) getClient().getMainFrame().getContentPane();
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
							KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "clearCache");
			root.getActionMap().put("clearCache", new ClearImageCacheAction(this));
		}
	}
	
	public final RecentFilesMenu getReopenAction()
	{
		return reopenAction;
	}
	
	@Override
	protected final void buildMenuBar()
	{
		super.buildMenuBar();
		
		ComponentGroup root = getClient().getMenuRoot();
		
		boolean pl_enabled = Boolean.valueOf(
								ApplicationConfig.getProperty("License.enable_pl")).booleanValue();
		
		// A client without a gallery gets no gallery menu, so updateMenus only shows or hides it
		// when a gallery exists.
		if (parkettClient.getGallery() == null)
			root.removeChildById("GalleryMenu");
		
		// The recent files, favorites and templates menus are only built outside ArCon mode.
		if (!parkettClient.isArConMode())
		{
			// update the "recently used files" menu
			reopenAction = new RecentFilesMenu("ReopenFileMenu", true);
			ComponentGroup fileMenu = (ComponentGroup) root.findChildById("FileMenu");
			
			if (fileMenu != null)
			{
				// The recent files menu goes in after the "mru" item, so that item must exist in
				// the file menu.
				fileMenu.insertChildAfter("mru", reopenAction);
				
				int index = fileMenu.indexOf("mru");
				UiItem[] children = fileMenu.getChildren();
				
				// Walks back from the item before "mru": the first locked item found is removed
				// and the walk stops; a visible unlocked item ends it with no removal. For
				// children [Open, Separator(locked), mru], index is 2 and the separator at 1 is
				// removed.
				for (int i = index - 1; i >= 0; --i)
				{
					if (children[i].isLocked())
					{
						fileMenu.removeChild(children[i]);
						break;
					}
					else if (children[i].isVisible())
						break;
				}
			}
		}
		
		// Favorites and templates need both non-ArCon mode and the "pl" flag; in any other case
		// both menus are taken out of the tree.
		if (!parkettClient.isArConMode() && pl_enabled)
		{
			// update the favorites menu
			ComponentGroup favoritesMenu = (ComponentGroup) root.findChildById("FavoritesMenu");
			
			if (favoritesMenu != null)
				favoritesMenu.insertChildAfter("mru", new FavoritesMenu());
			
			// update the room templates menu
			ComponentGroup templatesMenu = (ComponentGroup) root.findChildById("RoomTemplatesMenu");
			
			if (templatesMenu != null)
			{
				templatesMenu.insertChildAfter("mru", new TemplatesMenu());
			}
		}
		else
		{
			root.removeChildById("FavoritesMenu");
			root.removeChildById("RoomTemplatesMenu");
		}
		
		// Starts with the view and template menus hidden, the gallery menu shown and the path menu
		// hidden.
		updateMenus(false, true, false);
	}
	
	/**
	 * Each flag sets visibility of its menu group: views for the view and room template menus
	 * (skipped in ArCon mode), gallery for the gallery menu, paths for the path menu.
	 */
	public final void updateMenus(boolean views, boolean gallery, boolean paths)
	{
		ComponentGroup root = getClient().getMenuRoot();
		UiItem e;
		
		if (!parkettClient.isArConMode())
		{
			if ((e = root.findChildById("ViewMenu")) != null)
				e.getComponent().setVisible(views);
			
			if ((e = root.findChildById("RoomTemplatesMenu")) != null)
				e.getComponent().setVisible(views);
		}
		
		if (parkettClient.getGallery() != null && (e = root.findChildById("GalleryMenu")) != null)
			e.getComponent().setVisible(gallery);
		
		// Without an editor in the docking layout the path menu is neither created nor touched.
		if (parkettClient.getDockingLayout().hasEditor())
		{
			if ((e = root.findChildById("PathMenu")) == null)
			{
				// Inserted after "EditMenu"; updateLayout runs before the lookup so the new group
				// can be found and its visibility set straight away.
				root.insertChildAfter("EditMenu", createPathMenu());
				root.updateLayout(false);
				e = root.findChildById("PathMenu");
			}
			
			if (e != null)
				e.getComponent().setVisible(paths);
		}
		
		if (root != null)
		{
			// some changes require recalculation of the dimensions
			root.getComponent().invalidate();
			// invalidate followed by validate recomputes the layout, so the menu bar resizes after
			// menus were shown, hidden or added.
			root.getComponent().validate();
			root.getComponent().repaint();
		}
	}
	
	/**
	 * Builds the path menu in four groups split by separators: union, difference, intersection and
	 * exclusion; expand and contract; simplify, clip and convert installation; import. Each item
	 * is registered under its action's key.
	 */
	private ComponentGroup createPathMenu()
	{
		JMenu menu = createMenu("PathMenu");
		ComponentGroup cg = new ComponentGroup(menu, "PathMenu");
		BaseAction a;
		
		a = new UnionAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new DifferenceAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new IntersectionAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new ExclusionAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		cg.addChild(new SeparatorItem());
		a = new ExpandPathAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new ContractPathAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		cg.addChild(new SeparatorItem());
		a = new SimplifyPathAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new ClipPathsAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		a = new ConvertInstallationToPathsAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		cg.addChild(new SeparatorItem());
		a = new ImportPathsAction();
		cg.addChild(new UiItem(a.createMenuItem(), a.getKey()));
		
		// Lays out the group before it is returned and inserted into the menu root.
		cg.updateLayout(false);
		
		return cg;
	}
	
	/**
	 * The suffix test runs on the whole path string, so any name ending in "favorites" matches.
	 * The workspace is only switched when "construction" exists and is not already active.
	 */
	public final void onFileOpened(String file)
	{
		// activate construction mode when we open a favorites file
		if (file.endsWith("favorites") && parkettClient.hasWorkspace("construction"))
		{
			if (!parkettClient.getWorkspace().equals("construction"))
				parkettClient.setWorkspace("construction");
		}
	}
	
	public final void onFileLoaded(String file)
	{
		// Every loaded file resets the cursor position and rescales the views, discarding earlier
		// transformations.
		parkettClient.roomView.setDefaultCursorPosition();
		
		// discard existing transformations
		parkettClient.roomView.rescaleViews();
		
		// additional actions for favorites files
		if (file.endsWith("favorites"))
		{
			// Favorites files are zoomed to their extent, exported at once, and loaded with an
			// empty undo stack marked clean, so their loading cannot be undone.
			ViewCamera camera = parkettClient.getCamera();
			
			// zoom to the default zoom level.
			camera.zoomToExtent(false);
			
			// export immediately
			parkettClient.exportThread.start();
			
			// clear the command stack
			UndoManager.getInstance().clear();
			UndoManager.getInstance().markClean(false);
		}
	}
}
