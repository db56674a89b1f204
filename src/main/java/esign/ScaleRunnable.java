/*
 * Captures a ratio and passes it to internalWorked of the given ThreadSafeProgressMonitor when
 * run.
 */
package esign;

final class ScaleRunnable
  implements Runnable
{
  private double scale;
  
  private ThreadSafeProgressMonitor target;
  
  ScaleRunnable(ThreadSafeProgressMonitor m, double ratio)
  {
    target = m;
    scale = ratio;
  }
  
  @Override
  public final void run()
  {
    target.internalWorked(scale);
  }
}
