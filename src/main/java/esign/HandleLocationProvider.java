/*
 * Declares items(), which returns a List.
 */
package esign;

import java.util.List;

public interface HandleLocationProvider
{
  List items();
}
