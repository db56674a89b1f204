package esign;

/**
 * Groesse des OSMesaRenderViews
 */
public class ViewSize
{
  /**
   * Both start at 0; this class only holds them.
   */
  protected int width;
  protected int height;

  protected ViewSize(OSMesaRenderer ren)
  {
  }
}
