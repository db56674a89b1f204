/*
 * When a creation-mode button becomes selected, it writes the mode to the tool entry: 1 if
 * add-to-shape is selected, 0 otherwise. If a handler is active, it also passes the mode to that
 * handler and then refreshes its options.
 */
package esign;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

final class FlagItemListener
  implements ItemListener
   {
     private PathCreationTool owner;

     FlagItemListener(PathCreationTool owner)
     {
       this.owner = owner;
     }

     @Override
     public final void itemStateChanged(ItemEvent e)
     {
       if (e.getStateChange() == ItemEvent.DESELECTED)
         return;
       Integer flagValue = null;
       if (owner.addToShapeButton.isSelected()) {
         flagValue = new Integer(1);
       } else {
         flagValue = new Integer(0);
       }
       // The entry is updated even when no handler is active.
       owner.toolEntry.setProperty(PolylineCreationTool.CREATION_MODE, flagValue);
       // in aktiven Handler übernehmen
       ToolHandler activeHandler = owner.toolContext.getActiveHandler();
       if (activeHandler != null) {
         Map props = new HashMap();
         props.put(PolylineCreationTool.CREATION_MODE, flagValue);
         activeHandler.setProperties(props);
         owner.refreshActiveOptions();
       }
     }
   }
