/*
 * Builds the application's menu bar from the "GenericMenuBar" element of the application
 * configuration. Each child element becomes a submenu, an action-backed menu item, a hidden group
 * node or a separator. buildAll runs the overridable preBuild hook and then buildMenuBar, which
 * walks the configuration tree recursively through populateMenu and registers every shown action
 * in the menu bar's ActionMap under its id. Actions are created from class names by reflection.
 * The client's menu root must already exist and wrap a JMenuBar before buildAll runs. The nested
 * listeners rebuild a view menu of named X3D views, move between those views and show or hide the
 * X3D help panel.
 */
package com.belretra.generic_client;

import com.belretra.generic_client.actions.BaseAction;
import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.x3d.NamedView;
import com.belretra.x3d.X3DHelpPanel;
import com.belretra.xml.Element;

import esign.ComponentGroup;
import esign.HiddenNode;
import esign.LabelProvider;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * generic action builder
 */
public class ActionBuilder
{
	static Logger log = Logger.getLogger("com.belretra.generic_client.ActionBuilder");

	protected B3DClient client;
	private boolean enabled = false;

	public ActionBuilder(B3DClient client)
	{ this.client = client; }

	protected final B3DClient getClient()
	{ return client; }

    /**
     * Creates menu
     * @param id Used as key prefix, e.g. "id.text" and "id.icon"
     * @return Menu
     */
	protected static JMenu createMenu(String id)
	{
		// configureButton fills the menu from the keys id.text, id.tooltip, id.icon and
		// id.mnemonic, so the id must match entries in the localized configuration.
		JMenu menu = new JMenu();
		B3DClient.configureButton(menu, id);
		return menu;
	}

	/**
	 * Being final, this fixes the order: the preBuild hook always runs before any menu is built.
	 */
	public final void buildAll()
	{
		preBuild();
		buildMenuBar();
	}

	protected
	void preBuild()
	{}

	protected
	void buildMenuBar()
	{
		ActionBuilder builder = this;
		ComponentGroup rootGroup = builder.client.getMenuRoot();

		Element menuRoot;
		// The configuration document named "GenericMenuBar" is searched for a child of the same
		// name; if that child is absent, nothing is added and the menu bar stays empty.
		if((menuRoot = ApplicationConfig.instance.getDocumentElement("GenericMenuBar").findChild("GenericMenuBar")) != null)
		{
			// Actions go into the menu bar's ActionMap so other code can look them up later by the
			// same id used in the configuration.
			ActionMap actionMap = ((JMenuBar)rootGroup.getComponent()).getActionMap();
			populateMenu(rootGroup, menuRoot, actionMap);
		}
	}

	/**
	 * Recursive walk: each configuration child is appended to the given group in document order,
	 * and a "menu" child descends into its own new group.
	 */
	private void populateMenu(ComponentGroup group, Element root, ActionMap actionMap)
	{
		Vector<Element> children = root.getChildren();
		for(int i = 0; i < children.size(); ++i)
		{
			Element e = children.elementAt(i);
			String nodeName = e.getNodeName();
			// Only the part after the last dot counts, in lower case, e.g. "ui.Menu" gives "menu";
			// with no dot, lastIndexOf returns -1, so the whole lower-cased name is used.
			String tag = nodeName.toLowerCase().substring(nodeName.lastIndexOf('.')+1);

			if("menu".equals(tag))
			{
				String menuKey = e.getAttribute("id");
				JMenu menu = createMenu(menuKey);
				ComponentGroup menuGroup = new ComponentGroup(menu, menuKey);
				group.addChild((UiItem)menuGroup);
				populateMenu(menuGroup, e, actionMap);
			}
			else if("item".equals(tag))
			{
				String actionKey = e.getAttribute("id");
				String className = e.getAttribute("class");
				// When the class cannot be loaded or instantiated, createAction logs a warning and
				// returns null, and the item is skipped without stopping the rest of the menu.
				Action action = createAction(actionKey, className);
				if(action != null)
				{
					JMenuItem menuItem = null;
					// BaseAction and BaseBooleanStateAction build their own menu items; any other
					// Action gets a plain JMenuItem bound to it.
					if(action instanceof BaseAction)
						menuItem = ((BaseAction)action).createMenuItem();
					else if(action instanceof BaseBooleanStateAction)
						menuItem = ((BaseBooleanStateAction)action).createMenuItem();
					else menuItem = new JMenuItem(action);

					// The item is added and its action registered only together, so the ActionMap
					// holds exactly the actions that appear in the menu.
					if(menuItem != null)
					{
						group.addChild(new UiItem(menuItem, actionKey));
						// add action
						actionMap.put(actionKey, action);
					}
				}
			}
			else if("group".equals(tag))
			{
				String groupKey = e.getAttribute("id");
				// A group contributes only a HiddenNode keyed by its id, with no component; the
				// group element's own children are not read.
				group.addChild(new HiddenNode(groupKey));
			}
			else if("separator".equals(tag))
			{
				group.addChild(new SeparatorItem());
			}
			else
			{
				// Unknown tags are logged and skipped, and the loop continues with the next
				// sibling.
				log.warning("ActionBuilder: illegal tag '" + tag + "'.");
			}
		}
	}

	private static Action createAction(String actionKey, String className)
	{
		// With no class attribute, the id itself is taken as the fully qualified class name, e.g.
		// id "com.example.OpenAction".
		if(className == null || className.length() == 0)
			className = actionKey;
		try
		{
			Class clazz = Class.forName(className);
			return BaseAction.getInstance(clazz);
		}
		catch (ClassNotFoundException cfe)
		{
			log.warning("ActionBuilder: class '" + className + "' not found.");
		}
		catch(Exception e)
		{
			// Any other failure is logged without its stack trace, and null is returned.
			log.warning("ActionBuilder: error on creating action object '" + className + "'.");
		}
		return null;
	}

	protected final
	void rebuildViewMenu()
	{
		JMenu viewMenu = null;
		ViewListener viewListener = new ViewListener();

		// Stays false unless the X3D control, its help panel and a non-empty view list all exist,
		// so the Edit item and the per-view items appear only when there is something to edit or
		// select.
		boolean anyViews = false;
		Vector views = null;

		// the X3DControl and its help panel may not exist yet
		X3DControl x3dControl;
		if((x3dControl = client.getX3DControl()) != null)
		{
			X3DHelpPanel panel;
			if((panel = (X3DHelpPanel)x3dControl.getBrowser().getHelpPanel()) != null)
			{
				if((views = panel.getHelper().getViews()) != null && views.size() > 0)
					anyViews = true;
			}
		}

		viewMenu.removeAll();
		// The Add item's action command is its label text, which ViewListener compares against the
		// same localized string.
		viewMenu.add(new JMenuItem(B3DClient.getString("ADD"))).addActionListener(viewListener);

		if(anyViews)
		{
			String lbl = B3DClient.getString("EDIT");
			JMenuItem menuItem = new JMenuItem(lbl);
			menuItem.addActionListener(viewListener);
			viewMenu.add(menuItem);
		}

		/* Show X3D Help Panel checkbox */
		if("true".equalsIgnoreCase(ApplicationConfig.getProperty("X3DHelpPanel.enabled")))
		{
			String lbl = ApplicationConfig.getLocalizedString("B3DClientMenu.showX3DHelpPanel", false);
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(lbl, true);
			boolean init = false;
			menuItem.addItemListener(new ShowX3DHelpPanelListener(this));
			viewMenu.add(menuItem);
		}

		viewMenu.addSeparator();

		{
			// Its command is the localized label, which ViewListener maps to moveView(0).
			String lbl = B3DClient.getString("B3DClientMenu.defaultView");
			JMenuItem menuItem = new JMenuItem(lbl);
			menuItem.addActionListener(viewListener);
			viewMenu.add(menuItem);
		}

		if(anyViews)
		{
			for(int i = 0; i < views.size(); ++i)
			{
				NamedView node = (NamedView)views.elementAt(i);
				String lbl = node.getName();
				JMenuItem menuItem = new JMenuItem(lbl);
				// Action commands are 1-based, e.g. the third view (i = 2) gets "3", so that 0
				// stays reserved for the default view.
				menuItem.setActionCommand(new Integer(i+1).toString());
				menuItem.addActionListener(viewListener);
				viewMenu.add(menuItem);
			}
		}
	}

	/**
	 * Runs a comma-separated spec: the first token names a class that is constructed with the main
	 * frame, and that object's label, if any, selects the text of a message dialog. Failures are
	 * logged at SEVERE level.
	 */
	class DynamicAction extends AbstractAction
	{
		private String actionSpec;
		DynamicAction(String actionSpec)
		{
			this.actionSpec = actionSpec;
		}
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// The first comma-separated token names a class. That class needs a public
				// constructor taking a Frame and must implement LabelProvider. A non-null label is used
				// as a key for the message text.
				StringTokenizer st = new StringTokenizer(actionSpec, ",");
				String className = st.nextToken();

				Class clazz = Class.forName(className);
				Constructor ctor = clazz.getConstructor(new Class[] { Frame.class });
				LabelProvider obj = (LabelProvider)ctor.newInstance(new Object[] { B3DClient.instance.getMainFrame() });
				actionSpec = client.substitute(actionSpec);
				String label = obj.getLabel();
				if(label != null)
				{
					JOptionPane.showMessageDialog(B3DClient.instance.getMainFrame(), B3DClient.getString(label),
						B3DClient.getString("MESSAGE"), JOptionPane.PLAIN_MESSAGE);
				}
			}
			catch(Exception eAction)
			{
				log.log(Level.SEVERE, "cannot perform action", eAction);
			}
		}
	}

	/**
	 * Dispatches on the action command. It first compares the command with the localized Add, Edit
	 * and default-view labels; any other command is parsed as a view index. It does nothing when
	 * no X3D control exists.
	 */
	class ViewListener implements ActionListener
	{
		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent event)
		{
			// the X3DControl may not exist yet
			if(client.getX3DControl() == null)
				return;
			if(event.getActionCommand().equals(B3DClient.getString("ADD")))
			{
				X3DHelpPanel panel;
				if((panel = (X3DHelpPanel)client.getX3DControl().getBrowser().getHelpPanel()) != null)
				{
					panel.getHelper().promptAndAddView();
					// The menu is rebuilt after a view is added, so the new view gets its own
					// numbered item.
					rebuildViewMenu();
				}
			}
			else if(event.getActionCommand().equals(B3DClient.getString("EDIT")))
			{
				new EditViewDialog(client.getMainFrame());
			}
			else if(event.getActionCommand().equals(B3DClient.getString("B3DClientMenu.defaultView")))
			{
				X3DHelpPanel panel;
				if((panel = (X3DHelpPanel)client.getX3DControl().getBrowser().getHelpPanel()) != null)
					panel.getHelper().moveView(0);
			}
			else
			{
				String command = event.getActionCommand();
				// Commands here come from the numbered view items, e.g. "3" moves to view 3.
				Integer i = new Integer(command);
				X3DHelpPanel panel;
				if((panel = (X3DHelpPanel)client.getX3DControl().getBrowser().getHelpPanel()) != null)
					panel.getHelper().moveView(i);
			}
		}
	}

	/**
	 * Keeps the help panel's visibility in line with the checkbox: visible when it is checked,
	 * hidden when unchecked, and no effect when the control or panel is absent.
	 */
	class ShowX3DHelpPanelListener implements ItemListener
	{
		private ActionBuilder builder;

		ShowX3DHelpPanelListener(ActionBuilder builder)
		{
			this.builder = builder;
		}

		public void itemStateChanged(ItemEvent e)
		{
			X3DControl x3dControl;
			X3DHelpPanel panel;
			if((x3dControl = builder.client.getX3DControl()) != null
				&& (panel = (X3DHelpPanel)x3dControl.getBrowser().getHelpPanel()) != null)
				panel.setVisible(e.getStateChange() == ItemEvent.SELECTED);
		}
	}

	public final void onDispose()
	{
	}
}
