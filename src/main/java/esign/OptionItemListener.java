/*
 * Reacts to four toggle buttons on the owner EditorPanel, copying each button's selected state
 * into the matching photoModel setting. Three branches then queue a follow-up refresh with
 * EventQueue.invokeLater, so that work runs later on the AWT event thread rather than inside this
 * callback.
 */
package esign;

import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class OptionItemListener implements ItemListener
{

  /**
   *  Owner panel.
   */
  final EditorPanel panel;

  /**
   *  Main constructor.
   */
  protected OptionItemListener(final EditorPanel panel)
  {
    this.panel = panel;
  }

  /**
   * {@inheritDoc}
   */
  public final void itemStateChanged(final ItemEvent ie)
  {
    if (ie.getSource() == panel.combineButton)
    {
      panel.photoModel.setBlendEnabled(panel.combineButton.isSelected());
      EventQueue.invokeLater(new ImageViewUpdater(this));
    }
    else if (ie.getSource() == panel.alwaysShowGridButton)
    {
      panel.photoModel.setGridShown(panel.alwaysShowGridButton.isSelected());
      EventQueue.invokeLater(new CanvasRefresher(this));
    }
    else if (ie.getSource() == panel.showYPlanesButton)
    {
      // toggle guides
      panel.photoModel.setShadowEnabled(panel.showYPlanesButton.isSelected());
      // Unlike the other branches, the y-planes toggle renders a frame at once and pushes the new
      // view image to the panel, but only while the always-show-grid button is selected; otherwise
      // only the model setting changes here.
      if (panel.alwaysShowGridButton.isSelected())
      {
        panel.photoModel.renderFrame();
        panel.setImageView(panel.photoModel.getViewImage());
      }
    }
    else if (ie.getSource() == panel.showInstallationsButton)
    {
      panel.photoModel.setSmoothing(panel.showInstallationsButton.isSelected());
      EventQueue.invokeLater(new ModelRefresher(this));
    }
  }

}
