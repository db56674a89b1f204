package esign;

/**
 * Extends EditRequest to include an origin point.
 */
public class OriginHolder extends EditRequest
{

  /**
   * Origin point.
   */
  private IntPoint origin;

  /**
   * Default constructor.
   */
  public OriginHolder()
  {
    super();
  }

  /**
   * Main constructor.
   */
  public OriginHolder(final Object value)
  {
    super(value);
  }

  /**
   * Returns the origin.
   */
  public final IntPoint getOrigin()
  {
    // The origin is null until setOrigin is called, whichever constructor was used.
    return origin;
  }

  /**
   * Sets the origin.
   */
  public final void setOrigin(final IntPoint origin)
  {
    // The point is kept by reference, so later changes the caller makes to it show through
    // getOrigin.
    this.origin = origin;
  }

}
