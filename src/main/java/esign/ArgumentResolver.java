/*
 * Turns a selection into tab objects by handing it to the tab layout together with the input
 * provider taken from the viewer last passed to setSource, which is null before that call.
 */
package esign;

public final class ArgumentResolver {
   private TabLayout factory;
   private AbstractEditorController context;

   public ArgumentResolver(TabLayout factory) {
      this.factory = factory;
   }

   public final Object[] resolveArgs(Object selection) {
      Preconditions.assertTrue(selection instanceof Selection);
      return this.factory.getTabs(this.context, (Selection)selection);
   }

   public final void setSource(TabbedListViewer viewer) {
      this.context = viewer.getInputProvider();
   }
}
