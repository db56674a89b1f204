/*
 * Captures a message and an amount and passes them to beginTask of the given
 * ThreadSafeProgressMonitor when run.
 */
package esign;

final class ProgressRunnable
  implements Runnable
{
  private String message;
  private int count;
  
  private ThreadSafeProgressMonitor target;
  
  ProgressRunnable(ThreadSafeProgressMonitor m, String msg,
    int curAmount)
  {
    target = m;
    message = msg;
    count = curAmount;
  }
  
  @Override
  public final void run()
  {
    target.beginTask(message, count);
  }
}
