package com.belretra.assortment.component;

import com.belretra.assortment.model.Assortment;
import com.belretra.util.MessageResources;
import com.belretra.xml.Element;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Default implementation of <code>IAssortmentPanel</code>, 
 * is a <code>JPanel</code> containing the <code>AbstractAssortmentTable</code>s.
 * You can extend this class if you don't extend a <code>JPanel</code>.
 * Concrete classes must override the <code>buildTables</code> method.
 */
public abstract class AbstractAssortmentPanel extends JPanel implements IAssortmentPanel, TableModelListener {
	
	private boolean autoResize;
	private MessageResources messageResources;
	protected AbstractAssortmentTable[] tables;
	protected List assortments;
	protected Element element = null;
	protected String key = "";
	
	/**
	 * Creates a new <code>AbstractAssortmentPanel</code>.
	 * @param autoResize false to turn auto resize off; otherwise, true
	 * @param messageResources the <code>MessageResources</code> to use
	 */
	protected AbstractAssortmentPanel(boolean autoResize, MessageResources messageResources) {
		this.autoResize = autoResize;
		this.messageResources = messageResources;
		// The resize listener is added only here, so auto resize cannot be switched on after
		// construction.
		if (this.autoResize) {
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					updateResizeMode();
				}
			});
		}
	}
	
	@Override
	public final void load(List assortments, Element element, String categoryId) {
		this.assortments = assortments;
		this.element = element;
		this.key = categoryId;
		this.buildTables();
		// These fields hold the load arguments only while buildTables runs, so buildTables must
		// read them during that call. Afterwards all three, including key, are null.
		this.assortments = null;
		this.element = null;
		this.key = null;
	}
	
	@Override
	public final boolean isAutoResize() {
		return this.autoResize;
	}
	
	@Override
	public final MessageResources getMessageResources() {
		return this.messageResources;
	}
	
	/**
	 * Builds the <code>AbstractAssortmentTable</code>s.
	 */
	public abstract void buildTables();
	
	@Override
	public final AbstractAssortmentTable[] getTables() {
		return this.tables;
	}
	
	@Override
	public final AbstractAssortmentTable getTable(String assortmentId) {
		for (int i = 0; i < this.tables.length; i++) {
			// The id is the receiver, so assortmentId must not be null; null is returned when no
			// table matches.
			if (assortmentId.equals(this.tables[i].getAssortmentId())) {
				return this.tables[i];
			}
		}
		return null;
	}
	
	/**
	 * Updates the auto resize mode for all <code>AbstractAssortmentTable</code>s in this panel.
	 */
	public final void updateResizeMode() {
		for (int i = 0; i < this.tables.length; i++) {
			// A panel narrower than the table's preferred width turns column auto resize off, so
			// the table keeps its preferred width instead of squeezing columns.
			int newMode = (this.getSize().width < this.tables[i].getPreferredSize().width) ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
			this.tables[i].setAutoResizeMode(newMode);
		}
	}
	
	@Override
	public final void setAssortment(Assortment assortment) {
		for (int i = 0; i < this.tables.length; i++) {
			this.tables[i].updateHeaders(assortment);
		}
		// Repaints once, after every table has the new assortment.
		this.repaint();
	}
		
	@Override
	public final void cancelEditing() {
		for (int i = 0; i < this.tables.length; i++) {
			this.tables[i].cancelEditing();
		}
	}
	
	/**
	 * Does nothing by default; subclasses may override to react to model changes.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
	}
	
}
