/*
 * Saves and restores the text of the control panel's camera position and orientation fields for
 * Swing undo, keying each text by its field object, then replays the restored values through the
 * owner's spinnerSync action.
 */
package esign;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

final class FieldStateEditable implements StateEditable {
   private EditorPanel owner;

   FieldStateEditable(EditorPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void storeState(Hashtable state) {
      String text;

      text = this.owner.controlPanel.cameraPositionField.getText();
      // Null text is stored as an empty string because a Hashtable rejects null values with a
      // NullPointerException.
      state.put(this.owner.controlPanel.cameraPositionField, text == null ? "" : text);

      text = this.owner.controlPanel.cameraOrientationField.getText();
      state.put(this.owner.controlPanel.cameraOrientationField, text == null ? "" : text);
   }

   @Override
   public final void restoreState(Hashtable state) {
      String text;

      text = (String)state.get(this.owner.controlPanel.cameraPositionField);
      // A missing key leaves the field's current text unchanged.
      if(text != null) {
         this.owner.controlPanel.cameraPositionField.setText(text);
      }

      text = (String)state.get(this.owner.controlPanel.cameraOrientationField);
      if(text != null) {
         this.owner.controlPanel.cameraOrientationField.setText(text);
      }

      // Fires the sync action with the position field as event source, after both fields are set.
      this.owner.spinnerSync.actionPerformed(new ActionEvent(this.owner.controlPanel.cameraPositionField, 0, null));
   }
}
