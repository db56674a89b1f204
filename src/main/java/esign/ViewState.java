package esign;

/**
 * A package-private holder of view fields with no behaviour of its own.
 */
final class ViewState {

  TiledImageElement tiledImage;
  RasterLayer rasterLayer;
  RasterLayer secondRasterLayer;
  ImageLayer imageLayer;
  IntHolder intHolder;
  ProgressMonitor document;
  UnitsHolder layout;
  CompressionType compressionType;
  long timestamp;
  int flagsA;
  int flagsB;

}
