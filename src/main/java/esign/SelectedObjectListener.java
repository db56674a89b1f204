package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the active handler. It does nothing when no handler is active or the
 * handler is not a ConnectionPolicy.
 */
final class SelectedObjectListener
  implements ActionListener
   {
     private PathCreationTool owner;

     SelectedObjectListener(PathCreationTool owner)
     {
       this.owner = owner;
     }

     @Override
     public final void actionPerformed(ActionEvent e)
     {
       ToolHandler activeHandler = owner.inputRouter.getActiveHandler();
       if (activeHandler != null && activeHandler instanceof ConnectionPolicy)
       {
         ConnectionPolicy handler = (ConnectionPolicy) activeHandler;
         handler.editSelectedConnection();
       }
     }
   }
