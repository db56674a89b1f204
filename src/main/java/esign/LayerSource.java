package esign;

/**
 * The drawable a floating RasterLayer is attached to (see RasterLayer.setSource); null for an
 * ordinary layer.
 */
final class LayerSource
{
    final RasterLayer layer;
    TiledImageElement source;

    LayerSource(RasterLayer layer)
    {
        this.layer = layer;
    }
}
