/*
 * An action that undoes the command stack's last command. Its canEnable follows the stack's
 * canUndo, and its label and tooltip name the command that would be undone.
 */
package esign;

import java.text.MessageFormat;

import org.eclipse.gef.internal.GEFMessages;

public final class UndoAction extends LabelledComponent {
   public UndoAction(AbstractEditorController controller) {
      super(controller);
   }

   protected final boolean canEnable() {
      return getCommandStack().canUndo();
   }

   protected final void init() {
      super.init();
      // With no undo command known yet, the message is formatted with an empty name and trimmed.
      String text = MessageFormat.format(GEFMessages.UndoAction_Tooltip, "");
      this.putValue("ShortDescription", text.trim());
      text = MessageFormat.format(GEFMessages.UndoAction_Label, "");
      this.putValue("Name", text.trim());
      this.setId(EditAction.UNDO.getId());
   }

   /**
    * Rebuilds the label and tooltip from the current undo command before the superclass refresh
    * runs.
    */
   protected final void refresh() {
      EditCommand command = getCommandStack().getUndoCommand();
      String text = MessageFormat.format(GEFMessages.UndoAction_Tooltip, this.getLabelText(command));
      this.putValue("ShortDescription", text.trim());
      text = MessageFormat.format(GEFMessages.UndoAction_Label, this.getLabelText(command));
      this.putValue("Name", text.trim());
      super.refresh();
   }

   public final void run() {
      getCommandStack().undo();
   }
}
