/*
 * Undoable command that replaces a DrawingShape's path with a given PolylineShape. Execute records
 * the current path before replacing it, so undo can restore it; undo before any execute sets a
 * null path.
 */
package esign;

public final class SetValueCommand extends EditCommand {
   private PolylineShape newValue;
   private PolylineShape previousValue;
   private DrawingShape owner;

   public SetValueCommand(DrawingShape s, PolylineShape v) {
      if (s == null || v == null)
         throw new IllegalArgumentException();

      owner = s;
      newValue = v;
   }

   @Override
   public final void execute() {
      SetValueCommand c = this;

      previousValue = c.owner.getPath();
      c.owner.setPath(c.newValue);
   }


   @Override
   public final void undo() {
      SetValueCommand c = this;

      c.owner.setPath(c.previousValue);
   }
}
