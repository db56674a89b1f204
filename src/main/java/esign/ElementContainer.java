/*
 * EditPart that exposes its element lists, its owning component and selection, and sets a value on
 * a given target.
 */
package esign;

import java.util.List;

public interface ElementContainer extends EditPart {

  public abstract List getElements();

  public abstract List getChildren2();

  public abstract ViewComponent getOwner();

  public abstract void setValue(ViewComponent target, Object value);

  public abstract ViewComponent getSelection();
}
