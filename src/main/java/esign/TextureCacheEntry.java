package esign;

/**
 * An OSMesaRenderer texture cache entry: the GL texture name and the packed RGB colour of the
 * texture's 1x1 mipmap level.
 */
public class TextureCacheEntry
{
  /**
   * Both start at 0; this class only holds them.
   */
  protected int textureId;
  protected int averageColor;

  protected TextureCacheEntry(OSMesaRenderer ren)
  {
  }
}
