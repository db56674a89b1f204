package esign;

import java.awt.event.ActionEvent;

import javax.swing.Timer;

/**
 * A Swing timer that scrolls a viewport content by steps that shrink
 * on every tick until they reach zero.
 */
public final class AnimationTimer extends Timer {
   private double dx, dy; // scroll deltas
   private int idx, idy; // translation values
   private long t;
   private ViewportContent content;

   /** Initializes a timer with a 10-millisecond refresh interval. */
   public AnimationTimer(ViewportContent content, double dx, double dy) {
      super(10, null);
      setRepeats(true);
      this.content = content;
      t = System.currentTimeMillis();
      idx = (int)dx;
      idy = (int)dy;
      this.dx = dx;
      this.dy = dy;
   }
   /**
    * Returns whether less than 100 ms have passed since the timer
    * was created.
    */
   public final boolean isArmed() {
      long t0 = System.currentTimeMillis();
      // True only within 100 ms of construction.
      if (t0 - t < 100)
         return true;
      return false;
   }

   /**
    * Scrolls by the current step and shrinks the step; stops once
    * the step reaches zero.
    * @param e event information
    */
   @Override
   protected final void fireActionPerformed(ActionEvent e) {
      // Steps shrink by 1.02 per tick and are truncated, so dx 10 scrolls 117 times, about 1.2 s
      // at the nominal interval.
      content.scrollTo(idx, idy);
      dx /= 1.02;
      dy /= 1.02;
      idx = (int)dx;
      idy = (int)dy;

      if (idx == 0 && idy == 0) {
         this.stop();
         // Releases the content once scrolling stops.
         content = null;
      }
   }
}
