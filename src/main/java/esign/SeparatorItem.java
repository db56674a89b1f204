/*
 * Supplies a separator that adds itself to menus as a popup separator and to toolbars as a toolbar
 * separator, and always reports itself as locked.
 */
package esign;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

public final class SeparatorItem extends AbstractNamedItem
  {
  @Override
  public final void addToMenu(MenuElement parentElement,int index)
    {
    Component parent;
    if ( !((parent = parentElement.getComponent()) instanceof Container))
      {
      throw new IllegalArgumentException("MenuElement " + parentElement + " is not a Container!");
      }
    
    // The popup separator is made once and reused on later menu adds, but each toolbar add
    // replaces it with a new toolbar separator.
    if (this.component == null)
      {
      this.component = new JPopupMenu.Separator();
      }
    
    ((Container)parent).add(this.component,index);
    }
  
  @Override
  public final void addToToolBar(JToolBar toolBar,int index)
    {
    this.component = new JToolBar.Separator();
    toolBar.add(this.component,index);
    }
  
  /** 
   * @return true
   */
  @Override
  public final boolean isLocked()
    {
    return true;
    }
  }
