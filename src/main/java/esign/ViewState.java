/*
 * Holds per-view fields with package access and no behavior; callers read and write them directly.
 */
package esign;

final class ViewState {

  TiledImageElement floatingTarget;
  RasterLayer activeLayer;
  RasterLayer floatingLayer;
  ImageLayer activeChannel;
  IntHolder tattoo;
  ProgressMonitor document;
  UnitsHolder layout;
  CompressionType compression;
  long timestamp;
  int flagsA;
  int flagsB;

}
