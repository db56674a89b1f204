package com.belretra.parkettstudio.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class is used as cell editor for editing formatted text. When the cell editor is started, a
 * RichTextPane is shown instead of the existing cell renderer.
 */
public final class TableCellEditor2 extends DefaultCellEditor {

	/**
	 * editorIndex hides a field of the same name in a superclass.
	 */
	@SuppressWarnings("hiding")
	protected int editorIndex;

	/**
	 * Constructs the cell editor with a scrollable RichTextPane as editor component
	 */
	public TableCellEditor2() {

		// The JTextField only satisfies the super constructor. editorComponent and delegate are
		// then replaced, so editing shows the scroll-wrapped RichTextPane.
		super(new JTextField());
		RichTextPane editorComponent = new RichTextPane();
		editorComponent.setNavigationFilter(new EditorNavigationFilter(this));
		JScrollPane wrapper = new JScrollPane(editorComponent);
		wrapper.setBorder(null);
		this.editorComponent = wrapper;
		this.delegate = new CellEditorDelegate(this, editorComponent);
	}
}
