/*
 * Receives a viewport's integer scroll position and its zoom factor.
 */
package esign;

public interface ViewportListener {
   void onScroll(int x, int y);

   void setZoom(double zoom);
}
