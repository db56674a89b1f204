/*
 * Editor controller base that places a ToolPanel in a new JPanel and sets it as the edit domain's
 * model. Each time an edit domain is set, the subclass's createSettings result becomes its
 * selection.
 */
package esign;

import java.awt.Container;

import javax.swing.JPanel;

public abstract class SettingsPanel
  extends AbstractEditorController
{
  private ToolPanel panel;
  
  protected final void addPanel(Container parent)
  {
    panel = new ToolPanel();
    JPanel pageContainer = new JPanel();
    panel.createComponent(pageContainer);
    parent.add(pageContainer);
    getEditDomain().setModel(panel);
  }
  
  protected abstract PaletteRoot createSettings();
  
  protected final ToolPanel getPanel()
  {
    return panel;
  }

  @Override
  protected final void setEditDomain(ObjectHolder ed)
  {
    super.setEditDomain(ed);
    getEditDomain().setSelection(createSettings());
  }
}
