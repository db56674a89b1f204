/*
 * Declares a single callback that receives a controller and a selection.
 */
package esign;

public interface Handler
  {
  void handle(AbstractEditorController controller, Selection selection);
  }
