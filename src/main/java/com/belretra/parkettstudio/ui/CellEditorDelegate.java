package com.belretra.parkettstudio.ui;

import javax.swing.DefaultCellEditor;

/**
 * Updates the editor from the value and gets the value from the editor.
 */
final class CellEditorDelegate extends DefaultCellEditor.EditorDelegate {
  private RichTextPane editor;
  private TableCellEditor2 table;
  
  CellEditorDelegate(TableCellEditor2 owner, RichTextPane editor) {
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
