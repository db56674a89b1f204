package esign;

public class ActionHandler
{

  /**
   * Owner application controller.
   */
  protected GraphicalEditor controller;

  /**
   * Main constructor.
   */
  public ActionHandler(final GraphicalEditor controller)
  {
    this.controller = controller;
  }

  /**
   * Applies levels from the root of the given node and schedules a refresh.
   */
  public void handle(final ShapeNode item)
  {
    // Levels are applied from the root starting at 0, so the whole tree is renumbered, not only
    // the item's subtree.
    ShapeNode rootNode = item.getRootNode();
    rootNode.applyLevels(0);

    // refresh visualization
    controller.scheduleRefresh();
  }

}
