package esign;

import java.util.List;

public interface ItemProvider2
{
  /**
   * Raw list; callers must know the element type to cast.
   */
  List items();
}
