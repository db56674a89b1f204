/*
 * Acts as an edit part for a container that creates its view lazily through createModel and keeps
 * two ordered lists of child parts, the main children and the extra elements. refresh reconciles
 * both lists against a model list: it reuses parts found by their model, resolves new ones through
 * the command builder and drops leftovers. addChildVisual, removeChildVisual and reorderChild
 * mirror these changes in the owner view. Activation is passed down to the main children, and
 * registration maps the owner view to this part in the command builder.
 */
package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ModelContainer
  extends AbstractEditPart
  implements ElementContainer
{
  /**
   * Created by the first getOwner call that gets a non-null model, and reused after that.
   */
  private ViewComponent owner;
  /**
   * Both lists stay null until the first insert. Until then the getters hand out the shared
   * immutable empty list, which must not be modified.
   */
  private java.util.List children;
  private java.util.List extraChildren;
  
  /**
   * The part activates itself before its children; deactivate does the reverse and handles the
   * children first.
   */
  @Override
  public void activate()
  {
    super.activate();
    java.util.List localList = getChildren2();
    for (int i = 0; i < localList.size(); i++) {
      ((EditPart)localList.get(i)).activate();
    }
  }
  
  @Override
  protected final void addChildVisual(EditPart child, int index)
  {
    // The child's own view is added to this part's view at the same index as the child part.
    ViewComponent visual = ((ElementContainer)child).getOwner();
    getSelection().add(visual, index);
  }
  
  @Override
  public final void addNotify()
  {
    super.addNotify();
    java.util.List localList = getChildren2();
    for (int i = 0; i < localList.size(); i++) {
      localList.get(i);
    }
    java.util.List elements = getElements();
    for (int i = 0; i < elements.size(); i++) {
      elements.get(i);
    }
  }
  
  protected abstract ViewComponent createModel();
  
  private ChildPart resolve(Object model)
  {
    // A part already registered for this model in the command builder's properties is reused; only
    // otherwise does the edit part factory make a new one.
    ChildPart localChildPart = (ChildPart)getCommandBuilder().getProperties().get(model);
    if (localChildPart != null) {
      return localChildPart;
    }
    return (ChildPart)getCommandBuilder().getEditPartFactory().createPart(this, model);
  }
  
  @Override
  public void deactivate()
  {
    java.util.List localList = getChildren2();
    for (int i = 0; i < localList.size(); i++) {
      ((EditPart)localList.get(i)).deactivate();
    }
    super.deactivate();
  }
  
  private void fireAdded(ChildPart child, int index)
  {
    if (listeners == null) {
      return;
    }
    Iterator ee = listeners.listenersOf(ChangeMarker.class);
    while (ee.hasNext()) {
      ee.next();
    }
  }
  
  private void fireRemoved(ChildPart child, int index)
  {
    if (listeners == null) {
      return;
    }
    Iterator ee = listeners.listenersOf(ChangeMarker.class);
    while (ee.hasNext()) {
      ee.next();
    }
  }
  
  /**
   * Each call returns a new object for the two handled keys; other keys go to the superclass.
   */
  @Override
  public Object lookup(Class key)
  {
    if (key == HandleLocationProvider.class)
    {
      return new CompositeCollector(getPolicyIterator());
    }
    if (key == Marker4.class)
    {
      return new PlaceholderFactory(this);
    }
    return super.lookup(key);
  }
  
  @Override
  public ViewComponent getSelection()
  {
    return getOwner();
  }
  
  @Override
  public DragTracker getDragTracker()
  {
    return new HandleListener(this);
  }
  
  @Override
  public final ViewComponent getOwner()
  {
    if (owner == null)
    {
      owner = createModel();
    }
    return owner;
  }
  
  @Override
  public final java.util.List getChildren2()
  {
    if (children == null)
    {
      return Collections.EMPTY_LIST;
    }
    return children;
  }
  
  @Override
  public final java.util.List getElements()
  {
    if (extraChildren == null)
    {
      return Collections.EMPTY_LIST;
    }
    return extraChildren;
  }
  
  /**
   * Creates the list on first use, so an empty container holds no list.
   */
  private void insertChild(ChildPart part, int index)
  {
    if (children == null)
    {
      children = new ArrayList();
    }
    children.add(index, part);
  }
  
  private void insertExtraChild(ChildPart part, int index)
  {
    if (extraChildren == null)
    {
      extraChildren = new ArrayList();
    }
    extraChildren.add(index, part);
  }
  
  /**
   * Only called for parts already in the list, so the list exists by then.
   */
  private void removeChild(ChildPart part)
  {
    children.remove(part);
  }
  
  private void removeExtraChild(ChildPart part)
  {
    extraChildren.remove(part);
  }
  
  /**
   * Walks the model list by position. Where the part at i already holds the model, it is kept.
   * Otherwise the existing part for that model is moved to i, or a new one is resolved and
   * inserted there. Parts left from i onward are removed. With parts A, B, C for models a, b, c
   * and model list b, a: B moves to 0, giving B, A, C; A then matches at 1; and C is removed.
   */
  @Override
  public final void refresh()
  {
    super.refresh();
    // Maps each model to its current part, so a part can still be found after it has moved.
    Map map = new HashMap();
    java.util.List current = getChildren2();
    for (int i = 0; i < current.size(); i++)
    {
      ChildPart part = (ChildPart)current.get(i);
      map.put(part.getModel(), part);
    }
    java.util.List modelChildren;
    if ((modelChildren = Collections.EMPTY_LIST) == null) {
      modelChildren = new ArrayList();
    }
    int i;
    for (i = 0; i < modelChildren.size(); i++)
    {
      Object model = modelChildren.get(i);
      if (i >= current.size() || ((EditPart)current.get(i)).getModel() != model)
      {
        ChildPart part = (ChildPart)map.get(model);
        if (part != null)
        {
          removeChild(part);
          insertChild(part, i);
        }
        else
        {
          part = resolve(model);
          insertChild(part, i);
          // A newly resolved part is taken out of the child list of the container it names as
          // first, so it sits in only one list.
          ElementContainer container = (ElementContainer)part.getFirst();
          if (container != null) {
            container.getChildren2().remove(part);
          }
          // A new part is activated only if this container already is, matching what activate does
          // for existing children.
          if (isActive()) {
            part.activate();
          }
          if (listeners != null)
          {
            Iterator iterator = listeners.listenersOf(ChangeMarker.class);
            while (iterator.hasNext()) {
              iterator.next();
            }
          }
        }
      }
    }
    // current may be the very list that removeChild changes, so leftovers are copied out before
    // any removal.
    java.util.List trailing = new ArrayList();
    for (; i < current.size(); i++) {
      trailing.add(current.get(i));
    }
    for (int j = 0; j < trailing.size(); j++)
    {
      ChildPart part = (ChildPart)trailing.get(j);
      // The index is taken before removeChild, while the part is still in the list.
      fireRemoved(part, getChildren2().indexOf(part));
      // Only parts whose first container is this one are deactivated here.
      if (part.getFirst() == this) {
        part.deactivate();
      }
      removeChild(part);
    }
    syncExtraChildren();
  }
  
  /**
   * Runs the same reconciliation as refresh for the extra elements, using the part's second
   * container and without activation or deactivation.
   */
  private void syncExtraChildren()
  {
    Map map = new HashMap();
    java.util.List current = getElements();
    for (int i = 0; i < current.size(); i++)
    {
      ChildPart part = (ChildPart)current.get(i);
      map.put(part.getModel(), part);
    }
    java.util.List modelElements;
    if ((modelElements = Collections.EMPTY_LIST) == null) {
      modelElements = new ArrayList();
    }
    int i;
    for (i = 0; i < modelElements.size(); i++)
    {
      Object model = modelElements.get(i);
      if (i >= current.size() || ((EditPart)current.get(i)).getModel() != model)
      {
        ChildPart part = (ChildPart)map.get(model);
        if (part != null)
        {
          removeExtraChild(part);
          insertExtraChild(part, i);
        }
        else
        {
          part = resolve(model);
          insertExtraChild(part, i);
          ElementContainer container = (ElementContainer)part.getSecond();
          if (container != null) {
            container.getElements().remove(part);
          }
          if (listeners != null)
          {
            Iterator iterator = listeners.listenersOf(ChangeMarker.class);
            while (iterator.hasNext()) {
              iterator.next();
            }
          }
        }
      }
    }
    java.util.List trailing = new ArrayList();
    for (; i < current.size(); i++) {
      trailing.add(current.get(i));
    }
    for (int j = 0; j < trailing.size(); j++)
    {
      ChildPart part = (ChildPart)trailing.get(j);
      fireRemoved(part, getElements().indexOf(part));
      removeExtraChild(part);
    }
  }
  
  /**
   * Maps the owner view to this part; getOwner may create the view at this point.
   */
  @Override
  protected final void onRegister()
  {
    getCommandBuilder().getChildren().put(getOwner(), this);
  }
  
  @Override
  protected final void removeChildVisual(EditPart child)
  {
    ViewComponent visual = ((ElementContainer)child).getOwner();
    getSelection().removeChild(visual);
  }
  
  @Override
  public final void removeNotify()
  {
    java.util.List localList = getChildren2();
    for (int i = 0; i < localList.size(); i++) {
      localList.get(i);
    }
    java.util.List elements = getElements();
    for (int i = 0; i < elements.size(); i++) {
      elements.get(i);
    }
    super.removeNotify();
  }
  
  /**
   * The child's data from the tile provider is read before the move and set back afterwards
   * through the child view's parent, so the child keeps the same data. Without a provider, null is
   * set.
   */
  @Override
  protected final void reorderChild(EditPart child, int index)
  {
    ViewComponent visual = ((ElementContainer)child).getOwner();
    TileProvider supplier = getSelection().getTileProvider();
    Object data = null;
    if (supplier != null)
    {
      data = supplier.getData(visual);
    }
    super.reorderChild(child, index);
    setValue(visual, data);
  }
  
  @Override
  public final void setValue(ViewComponent child, Object data)
  {
    child.getParent().setChildData(child, data);
  }
  
  @Override
  protected final void onUnregister()
  {
    getCommandBuilder().getChildren().remove(getOwner());
  }
}
