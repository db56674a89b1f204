package com.belretra.parkettstudio.ui;

import com.belretra.util.ApplicationConfig;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ThreadCountListener implements ChangeListener {

  private ProjectPanel settingsPanel;

  protected ThreadCountListener(ProjectPanel settingsPanel) {
    this.settingsPanel = settingsPanel;
  }

  /**
   * Tells us, that the user changed the thread-count in the spinner. Get the new value from the spinner, set it into
   * the render job and save the changed thread-count in the application configuration.
   */
  @Override
  public final void stateChanged(ChangeEvent e) {
    int count = ((Integer)settingsPanel.threadCountSpinner.getValue()).intValue();
    // The config is only written when a render job exists and the count actually differs from the
    // job's, so a repeated value is not saved again.
    if (settingsPanel.renderJob != null && count != settingsPanel.renderJob.getThreadCount()) {
      settingsPanel.renderJob.setThreadCount(count);
      ApplicationConfig.setProperty("RenderProject.threadCount", Integer.toString(count));
    }
  }
}
