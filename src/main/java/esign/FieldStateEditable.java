package esign;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

/**
 * Snapshots the texts of both editor fields for undo and redo, keyed by the field components.
 */
final class FieldStateEditable implements StateEditable {
   private EditorPanel owner;

   FieldStateEditable(EditorPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void storeState(Hashtable state) {
      String text;

      text = this.owner.editor.firstField.getText();
      // Hashtable rejects null values, so a null text is stored as an empty string.
      state.put(this.owner.editor.firstField, text == null ? "" : text);

      text = this.owner.editor.secondField.getText();
      state.put(this.owner.editor.secondField, text == null ? "" : text);
   }

   @Override
   public final void restoreState(Hashtable state) {
      String text;

      text = (String)state.get(this.owner.editor.firstField);
      if(text != null) {
         this.owner.editor.firstField.setText(text);
      }

      text = (String)state.get(this.owner.editor.secondField);
      if(text != null) {
         this.owner.editor.secondField.setText(text);
      }

      // Fires the change listener once, after both fields are restored, so listeners see both
      // values.
      this.owner.changeListener.actionPerformed(new ActionEvent(this.owner.editor.firstField, 0, null));
   }
}
