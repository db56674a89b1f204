package com.belretra.parkettstudio.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class is used as cell editor for editing formatted text. When the cell editor is started, a
 * RichTextPane is shown instead of the existing cell renderer.
 */
public final class RichTextCellEditor extends DefaultCellEditor {

	/**
	 * editorIndex hides a field of the same name in a superclass.
	 */
	@SuppressWarnings("hiding")
	protected int editorIndex;

	/**
	 * Constructs the cell editor with a scrollable RichTextPane as editor component
	 */
	public RichTextCellEditor() {

		// The JTextField only satisfies the super constructor. editorComponent and delegate are
		// then replaced, so editing shows the scroll-wrapped RichTextPane.
		super(new JTextField());
		RichTextPane editorComponent = new RichTextPane();
		editorComponent.setNavigationFilter(new TransferFocusNavigationFilter());
		JScrollPane wrapper = new JScrollPane(editorComponent);
		wrapper.setBorder(null);
		this.editorComponent = wrapper;
		this.delegate = new CellEditorDelegate(this, editorComponent);
	}

/**
 * Updates the editor from the value and gets the value from the editor.
 */
static final class CellEditorDelegate extends DefaultCellEditor.EditorDelegate {
  private RichTextPane editor;
  private RichTextCellEditor table;
  
  CellEditorDelegate(RichTextCellEditor owner, RichTextPane editor) {
    // EditorDelegate is an inner class of DefaultCellEditor and needs an enclosing instance.
    owner.super();
    table = owner;
    this.editor = editor;
  }
  
    @Override
    public final void setValue(Object value) {
        // A null value shows as empty text.
        editor.setRichText((value != null) ? value.toString() : "");

        // editorIndex is reset on every new value.
        table.editorIndex = -1;
    }
  
    @Override
    public final Object getCellEditorValue() {
        return editor.getRichText();
    }
}
}
