/*
 * Collects the root of each handled shape node, so each root is held only once. flushPending then
 * applies levels from 0 to each root, clears the set and schedules one controller refresh, and it
 * does nothing when the set is empty.
 */
package esign;

import java.util.HashSet;
import java.util.Iterator;

public final class PendingUpdateSet extends ActionHandler
{
  private HashSet pending = new HashSet();

  public PendingUpdateSet(GraphicalEditor editor)
  {
    super(editor);
  }

  @Override
  public final void handle(ShapeNode node)
  {
    ShapeNode root = node.getRootNode();
    this.pending.add(root);
  }

  public final void flushPending()
  {
    if (this.pending.isEmpty()) {
      return;
    }
    Iterator iterator = this.pending.iterator();
    while (iterator.hasNext()) {
      ShapeNode node;
      (node = (ShapeNode)iterator.next()).applyLevels(0);
    }

    this.pending.clear();

    this.controller.scheduleRefresh();
  }
}
