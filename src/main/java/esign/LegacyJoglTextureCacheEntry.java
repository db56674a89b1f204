package esign;

/**
 * An OffscreenRenderer texture cache entry: the GL texture name and the packed RGB colour of the
 * texture's 1x1 mipmap level.
 */
public class LegacyJoglTextureCacheEntry
{
  /**
   * Both stay zero until assigned; they are protected for subclass access.
   */
  protected int textureId;
  protected int averageColor;

  protected LegacyJoglTextureCacheEntry(OffscreenRenderer renderer)
  {
  }
}
