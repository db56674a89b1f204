package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.RenderProject;

import java.io.File;

/**
 * Lädt den Eintrag einer erzeugten Renderman-Datei und übernimmt ihn.
 */
final class ShowRenderFileTask
    implements Runnable {

  private RenderProject renderer;

  private File file;

  private RenderTask owner;

  /**
   * Erzeugt ein neuen {@link ShowRenderFileTask}.
   *
   * @param owner Task, der den Eintrag aufnimmt.
   * @param renderer RenderProject
   * @param file Datei, die geladen wird.
   */
  ShowRenderFileTask(RenderTask owner, RenderProject renderer, File file) {
    this.owner = owner;
    this.renderer = renderer;
    this.file = file;
  }

  public final void run() {
    // Runs on the event thread via invokeLater. file is relative to the project directory and is
    // loaded here before being added or replaced.
    owner.sceneHolder.addOrReplaceItem(renderer.loadEntry(file));
  }
}
