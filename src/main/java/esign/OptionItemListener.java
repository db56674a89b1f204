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
    if (ie.getSource() == panel.gridBox)
    {
      panel.settings.setGridVisible(panel.gridBox.isSelected());
      // The follow-up runs later on the event queue, after the setting is stored and current event
      // handling ends.
      EventQueue.invokeLater(new SelectionUpdater2(this));
    }
    else if (ie.getSource() == panel.snapBox)
    {
      panel.settings.setSnapEnabled(panel.snapBox.isSelected());
      EventQueue.invokeLater(new CanvasRefresher(this));
    }
    else if (ie.getSource() == panel.guideBox)
    {
      // toggle guides
      panel.settings.setGuidesVisible(panel.guideBox.isSelected());
      // Guide changes re-show the selected item only while snapping is on, and do it at once
      // rather than deferred.
      if (panel.snapBox.isSelected())
      {
        panel.settings.clearSelectionState();
        panel.showItem(panel.settings.getSelectedItem());
      }
    }
    else if (ie.getSource() == panel.labelBox)
    {
      panel.settings.setLabelsVisible(panel.labelBox.isSelected());
      EventQueue.invokeLater(new ModelRefresher(this));
    }
  }

}
