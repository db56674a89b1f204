package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.RenderProject;
import com.belretra.util.ImageUtilities;
import com.belretra.util.Utilities;

import esign.FloorLayout;
import esign.ElementOrderConverter;
import esign.TextFragmentWriter;
import esign.ProgressMonitor;
import esign.RenderData;
import esign.RendermanWriter;
import esign.SceneItem;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Diese Klasse ist ein Runnable, um eine Renderänderung auszuführen.
 */
final class RenderTask
    extends GalleryTask {

  /** Nimmt den Eintrag einer erzeugten Renderman-Datei auf. */
  final ItemUpdateAction sceneHolder;

  /** Gallery, die dieses Runnable verwendet. */
  final Gallery gallery;

  /**
   * Datei, in die das gerenderte Bild zwischengespeichert werden
   *  soll oder <code>null</code>.
   */
  private File cacheFile;

  /** Datei, aus der das Szenario geladen wird. */
  private File sceneFile;

  /**
   * Erzeugt ein neuen {@link RenderTask}.
   *
   * @param owner        Referenz auf die Gallery
   * @param monitor      Fortschrittsmonitor, in dem die Rechenarbeit des
   *   Renderns protokolliert wird.
   * @param sceneFile    Datei, aus der der Elementstatus geladen wird.
   * @param sceneHolder  Nimmt das Element auf, das erzeugt wurde.
   * @param cacheFile    Datei für den Bildcache oder <code>null</code>.
   */
  RenderTask(Gallery owner, ProgressMonitor monitor, File sceneFile,
             ItemUpdateAction sceneHolder, File cacheFile) {
    super(owner, monitor);
    gallery = owner;
    this.sceneFile = sceneFile;
    this.sceneHolder = sceneHolder;
    this.cacheFile = cacheFile;
  }

  /**
   * Rendert die Szene und zeigt das Ergebnis an oder schreibt eine
   * Renderman-Datei.
   */
  public final void run() {
    // Progress units add up to 100: 5 at the start, 63 for the floors, 30 for the image, then 1
    // after rendering and 1 after caching.
    item.beginTask("", 100);
    item.worked(5);
    // Boden rendern
    final int morsels = 63 / gallery.threadCount;
    for (int i = 0; i < gallery.scene.getPrimaryNodes().size(); i++) {
      final SceneItem scene = (SceneItem) gallery.scene.getPrimaryNodes().get(i);
      final FloorLayout boden = scene.getBoden();
      // A scene without content has its floor reset and is skipped. A scene with content is
      // assumed to have a non-null Boden.
      if (!scene.hasContent()) {
        if (boden != null) {
          boden.reset();
        }
        continue;
      }
      boden.setProgressMonitor(new TextFragmentWriter(item, morsels));

      scene.updateFloorFromMembers();
      // The floor is built only when the scene has a floor installation.
      if (scene.hasFloorInstallation()) {
        boden.build();
      }
    }

    // Wiederherstellen Elementzustand
    if (sceneFile != null && sceneFile.exists()) {
      // Without an existing scene file, the element state stays as built above.
      ElementOrderConverter converter = new ElementOrderConverter(
          gallery.getFloors());
      converter.load(sceneFile);
    }

    final TextFragmentWriter monitor = new TextFragmentWriter(item, 30);
    // ...Rendern Szenario
    gallery.compositor.setListener(monitor);

    // With a sceneHolder, a RenderMan file is written instead of an image. The method then returns
    // without showing or caching anything.
    if (sceneHolder != null) {
      RenderProject project = sceneHolder.getProject();
      File projectDir = project.getDirectory();
      RendermanWriter writer = new RendermanWriter();
      writer.setProgressListener(new TextFragmentWriter(item, 32));
      writer.loadMaterials(new File(projectDir, "material.csv"));
      writer.loadLightSources(new File(projectDir, "lights.xml"),
                              gallery.selectedItem.getDefinition().getIdentifier());
      // The output goes into a subdirectory named after the selected item's identifier, the same
      // identifier used for the light sources. mkdir creates only this last level.
      File outputDir = new File(projectDir, gallery.selectedItem.getDefinition().getIdentifier());
      if (!outputDir.exists()) {
        outputDir.mkdir();
      }
      String baseName = gallery.scene.getKey();
      File ribFile = new File(outputDir, baseName + ".rib");
      writer.setOutputFile(ribFile);
      // The image file is a bare name with no directory.
      writer.setImageFile(new File(baseName + ".tiff"));
      writer.applySettings(gallery.compositor.getEngine());
      // Texture and shader paths are relative to outputDir, where the .rib file is written.
      File relTextureDir = new File(Utilities.relativePath(outputDir, project.resolveTexturesDirectory()));
      writer.setTextureDir(relTextureDir);
      File shaderDir = new File(Utilities.relativePath(outputDir, projectDir));
      writer.setShaderDir(shaderDir);
      writer.setMultiPass(sceneHolder.isAppend());
      if (project.getTemplate() != null) {
        // The template is copied, so removing the PixelSamples and ShadingRate lines does not
        // change the project's template.
        List lines = new ArrayList(project.getTemplate());
        String tempVar = null;
        tempVar = project.removeLineWithPrefix(lines, "PixelSamples");
        if (tempVar != null) {
          writer.setPixelSamples(tempVar);
        }
        tempVar = project.removeLineWithPrefix(lines, "ShadingRate");
        if (tempVar != null) {
          writer.setShadingRate(tempVar);
        }
        // Der Rest sind eigene Angaben
        boolean b = false;
        // The remaining lines are passed as extra lines only if at least one of them is non-empty.
        for (int i = 0; i < lines.size(); i++) {
          if (((String)lines.get(i)).length() > 0) {
            b = true;
            break;
          }
        }
        if (b) {
          writer.setExtraLines(lines);
        }
      }
      String schreibe = "Creating Renderman file " + writer.getOutputFile();
      Gallery.log.info(schreibe);
      ArrayList list = new ArrayList(gallery.scene.getPrimaryNodes().size());
      for (int i = 0; i < gallery.scene.getPrimaryNodes().size(); i++) {
        SceneItem item2 = (SceneItem) gallery.scene.getPrimaryNodes().get(i);
        RenderData data2 = item2.createRenderable(true);
        // A scene whose createRenderable returns null is left out of the file.
        if (data2 != null) {
          list.add(data2);
        }
      }
      writer.write((RenderData[]) list.toArray(new RenderData[list.size()]));
      // The entry path is relative to projectDir, e.g. "<identifier>/<baseName>.rib".
      File newFile = new File(Utilities.relativePath(projectDir, writer.getOutputFile()));
      EventQueue.invokeLater(new ShowRenderFileTask(this, project, newFile));

      item.done();
      return;
    }
    BufferedImage image = gallery.compositor.renderImage();
    item.worked(1);
    // Wenn dies annulliert wurde, wird ein vorhandenes, eventuell
    // unvollständiges Bild dennoch angezeigt.
    if (! item.isCanceled() || (item.isCanceled() && image != null)) {
      EventQueue.invokeLater(new ShowImageTask(this, image));
    }

    // Bild in Cache speichern
    if (image != null && cacheFile != null) {
      // mkdirs creates any missing parent directories. The cache is written as JPEG at quality
      // 1.0.
      cacheFile.getParentFile().mkdirs();
      OutputStream out = null;
      try {
        out = new BufferedOutputStream(new FileOutputStream(cacheFile));
        ImageUtilities.writeImage(image, "jpeg", out, 1.0f);
      } catch (Exception e) {
        // Write errors are only logged, so the task still reaches done().
        Gallery.log.log(Level.SEVERE, "Can't write cache entry "
            + cacheFile, e);
      } finally {
        // out stays null when the file could not be opened, and close is then skipped.
        if (out != null) {
          try {
            out.close();
          } catch (IOException e) {
            Gallery.log.log(Level.SEVERE, "Error while closing file",
                                 e);
          }
        }
      }
    }
    item.worked(1);
    item.done();
  }
}
