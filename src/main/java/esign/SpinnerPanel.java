/*
 * A JPanel that reports the editor spinner's baseline as its own, so baseline-aligned layouts line
 * it up with the spinner.
 */
package esign;

import java.awt.LayoutManager;

import javax.swing.JPanel;

final class SpinnerPanel
  extends JPanel
{
  private MenuOrderEditor owner;
  
  SpinnerPanel(MenuOrderEditor editor, LayoutManager layout)
  {
    super(layout);
    owner = editor;
  }
  
  @Override
  public final int getBaseline(int width, int height)
  {
    return owner.spinner.getBaseline(width, height);
  }
}
