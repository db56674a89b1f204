/*
 * A named node in a category tree. Each node keeps its children, a link back to its parent and an
 * optional tree listener. Adding or removing a child updates both the child list and the child's
 * parent link, then tells the listener, if one is set.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public class CategoryNode
  extends QuoteItemData
  implements NamedMarker
{
  private CategoryTree listener;
  private CategoryNode parent;
  protected ArrayList categories;
  
  public CategoryNode()
  {
    this("");
  }
  
  public CategoryNode(String name)
  {
    owner = new Identifier(name);
  }
  
  public final void setListener(CategoryTree tree)
  {
    listener = tree;
  }
  
  public final CategoryNode getParent()
  {
    return parent;
  }
  
  public final int getCategoryCount()
  {
    return categories == null ? 0 : categories.size();
  }
  
  public final List getCategories()
  {
    // With no children yet, this returns a new empty list, and anything added to it is not kept;
    // otherwise it returns the node's live list.
    return categories == null ? new ArrayList() : categories;
  }
  
  public final boolean addCategory(CategoryNode child)
  {
    // A child that already has a parent is refused, so a node is never under two parents at once.
    if (child.parent != null) {
      return false;
    }
    if (categories == null) {
      categories = new ArrayList();
    }
    boolean added;
    // Duplicates are judged by equals through contains; a duplicate is neither re-added nor
    // reported to the listener.
    if ((added = !categories.contains(child)))
    {
      categories.add(child);
      child.parent = this;
      if (listener != null) {
        listener.addCategory(child);
      }
    }
    return added;
  }
  
  public final boolean removeCategory(CategoryNode child)
  {
    if (categories == null) {
      return false;
    }
    boolean removed;
    if ((removed = categories.remove(child)))
    {
      // Clearing the parent link lets the removed child be added under another node later.
      child.parent = null;
      if (listener != null) {
        listener.removeCategory(child);
      }
    }
    return removed;
  }
  
  public final void setIdentifier(Identifier identifier)
  {
    owner = identifier;
  }
}
