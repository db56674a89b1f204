/*
 * Runnable that calls done() on the given ThreadSafeProgressMonitor when run.
 */
package esign;

final class DoneRunnable
  implements Runnable
{
  private ThreadSafeProgressMonitor target;
  
  DoneRunnable(ThreadSafeProgressMonitor m)
  {
    target = m;
  }
  
  @Override
  public final void run()
  {
    target.done();
  }
}
