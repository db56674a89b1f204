package esign;

public class ParamHolder
{
  /**
   * Both gaps stay zero until assigned; they are protected for subclass access.
   */
  protected int horizontalGap;
  protected int verticalGap;

  protected ParamHolder(OffscreenRenderer renderer)
  {
  }
}
