/*
 * Maps progress from an inner task onto a fixed share of a wrapped monitor. Only the outermost
 * beginTask and done pair counts. Nested calls change only the depth, and work is passed on only
 * at depth 1, scaled by the ratio of the share to the task's total work. done reports any share
 * not yet used, then resets its counters. Style bit 2 suppresses task names, and bit 4 prefixes
 * them with the outer task name.
 */
package esign;

public final class TextFragmentWriter extends ProgressMonitorWrapper
  {
  private int totalCount = 0;
  private double accumulated = 0.0;
  private double ratio = 0.0;
  private int depth = 0;
  private boolean finished = false;
  private int style;
  private String prefix;
	
  public TextFragmentWriter(ProgressMonitor mon,int partSize)
    {
    this(mon,partSize,0);
    }
  
  private TextFragmentWriter(ProgressMonitor mon,int partSize,int style)
    {
    super(mon);
    
    this.totalCount = partSize;
    this.style = style;
    }
  
  @Override
  public final void beginTask(String taskName,int totalWork)
    {
    this.depth += 1;
    
    if (this.depth > 1)
      {
      return;
      }
    
    // For a share of 100 and totalWork of 400, the ratio is 0.25. A totalWork of zero or less
    // gives 0, so nothing is passed on until done adds the full share.
    this.ratio = (totalWork <= 0) ? 0.0 : (double)this.totalCount / (double)totalWork;
    
    if ( (this.style & 4) != 0)
      {
      this.prefix = taskName;
      }
    }
  
  @Override
  public final void done()
    {
    // A done call with no matching beginTask is ignored.
    if (this.depth == 0 || --this.depth > 0)
      {
      return;
      }
      
    double leftover = (double)this.totalCount - this.accumulated;
    if (leftover > 0.0)
      {
      super.internalWorked(leftover);
      }
    
    this.setTaskName("");
    this.accumulated = 0.0;
    this.finished = false;
    }
  
  @Override
  public final void internalWorked(double work)
    {
    if (this.finished || this.depth != 1)
      {
      return;
      }
    
    double adjustedWork = work * this.ratio;
    super.internalWorked(adjustedWork);
    this.accumulated += adjustedWork;
    
    // Once the share is reached, later work is dropped, so reported progress never goes past the
    // share.
    if (this.accumulated >= (double)this.totalCount)
      {
      this.finished = true;
      }
    }
  
  @Override
  public final void setTaskName(String taskName)
    {
    if ((this.style & 2) != 0)
      {
      return;
      }
      
    if ((this.style & 4) != 0
      && this.prefix != null && this.prefix.length() > 0)
      {
      taskName = this.prefix + ' ' + taskName;
      }
    super.setTaskName(taskName);
    }
  
  @Override
  public final void worked(int work)
    {
    this.internalWorked(work);
    }
  }
