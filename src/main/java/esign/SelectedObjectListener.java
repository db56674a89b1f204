package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the active handler. It does nothing when no handler is active or the
 * handler is not a PolylineCreationTool.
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
       ToolHandler activeHandler = owner.toolContext.getActiveHandler();
       if (activeHandler != null && activeHandler instanceof PolylineCreationTool)
       {
         PolylineCreationTool handler = (PolylineCreationTool) activeHandler;
         handler.editSelectedConnection();
       }
     }
   }
