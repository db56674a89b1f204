/*
 * Builds one assortment table for each child of the panel's configuration element, then, when
 * auto-resize is on, stacks them vertically, each in its own scroll pane with a row header, two
 * corner panels and, if there are several tables, a caption. Each table's class is resolved with a
 * package name that falls back to the panel's own package. Column factories are handed to each
 * table before it loads its configuration.
 */
package com.belretra.assortment.component;

import com.belretra.assortment.Utilities;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.Log;
import com.belretra.util.MessageResources;
import com.belretra.xml.Element;

import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Default implementation for {@link IAssortmentPanel}.
 */
public class DefaultAssortmentPanel extends AbstractAssortmentPanel {

	
	/**
	 * Uses auto-resize enabled and message resources built from the application configuration.
	 */
	public DefaultAssortmentPanel(String iniPrefix) {
		super(true, new DefaultMessageResources(ApplicationConfig.instance));
	}

	/**
	 * Constructor
	 * 
	 * @param messageResources application resources
	 */
	public DefaultAssortmentPanel(String iniPrefix, boolean isAutoResize, MessageResources messageResources) {
		super(isAutoResize, messageResources);
	}

	@Override
	public final void buildTables() {
		// The vertical box layout stacks the captions and scroll panes added below in
		// configuration order.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// This package name is passed down as the fallback when each table element resolves its
		// own package attribute.
		String packageName = Utilities.getPackageAttribute(element, key);
		
		// tables
		if (element != null) {
			Vector elements = element.getChildren();
			
			// One slot per child element, in document order.
			tables = new AbstractAssortmentTable[elements.size()];
			for (int i=0; i<elements.size(); i++) {
				Element e = (Element) elements.elementAt(i);
				String pckName = Utilities.getPackageAttribute(e, packageName);
				e.getAttribute("id");
				tables[i] = createTable(e.getAttribute("class"), pckName);
				// Factories must be set before loadFromElement, because loading looks up
				// registered editors through them.
				tables[i].setColumnFactories(assortments);
				tables[i].loadFromElement(e, pckName);
				
				// component layout, only for an active panel; EDADeployTool's inactive panels show
				// nothing
				if (isAutoResize()) {
					// With auto-resize off, columns keep their own widths and the scroll pane
					// scrolls horizontally instead of squeezing them.
					tables[i].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					
					// With two or more tables each gets a caption from its name; a single table
					// gets none.
					if (elements.size() > 1) {
						JLabel texture = new JLabel(tables[i].getName());
						texture.setBorder(new EmptyBorder(15, 15, 8, 15));
						add(texture);
					}
					
					JScrollPane scroller = new JScrollPane(tables[i]);
					scroller.setRowHeaderView(new RowHeader(tables[i]));
					scroller.setCorner(JScrollPane.UPPER_LEFT_CORNER,
							new CornerPanel(true, tables[i]));
					scroller.setCorner(JScrollPane.LOWER_LEFT_CORNER,
							new CornerPanel(false, tables[i]));
					add(scroller);
				}
			}
		}
	}

	/**
	 * Creates an instance of an AbstractAssortmentTable depending on the given
	 * class, or the DefaultAssortmentTable if no class is given. Returns null
	 * if the class cannot be created.
	 */
	private AbstractAssortmentTable createTable(String code, String packageName) {
		// A missing, empty or "DefaultAssortmentTable" class name builds the default table
		// directly, without reflection and without the package prefix.
		if (code == null || code.length() == 0
				|| code.equals("DefaultAssortmentTable")) {
			return new DefaultAssortmentTable(this);
		}

		Class type;
		if (packageName != null && packageName.length() > 0) {
			// For example, package "com.x" and class "MyTable" give "com.x.MyTable".
			code = packageName + '.' + code;
		}
		try {
			type = Class.forName(code);
			// Needs a public constructor taking an IAssortmentPanel; a class that is not an
			// AbstractAssortmentTable fails the cast and lands in the generic catch.
			return (AbstractAssortmentTable) type.getConstructor(new Class[] {
					IAssortmentPanel.class }).newInstance(new Object[] { this });
		}
		catch (ClassNotFoundException e) {
			Log.warn("DefaultAssortmentPanel: class '" + code + "' not found.");
		}
		catch (Exception e) {
			Log.error("DefaultAssortmentPanel: error on creating action "
					+ "object '" + code + "'.");
			Log.logDebug(e);
		}

		// Reached only after a logged lookup or construction failure.
		return null;
	}
	
}
