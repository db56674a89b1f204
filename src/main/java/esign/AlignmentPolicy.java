package esign;

/**
 * Positions a <code>ViewComponent</code> inside the bounds of its owner,
 * using the child's preferred size and the configured alignment.
 */
public class AlignmentPolicy implements ElementVisitor
  {
  //~ Members .................................................................  
  /**
   * The horizontal alignment, from 0.0 (left) to 1.0 (right).
   *
   */
  private double horizontalAlign;
  
  /**
   * The vertical alignment, from 0.0 (top) to 1.0 (bottom).
   *
   */
  private double verticalAlign;
  
  /**
   * The ViewComponent on which this Layout is attached.
   *
   */
  private ViewComponent owner;
  
  //~ Constructors ............................................................  
  /**
   * Creates a new AlignmentPolicy.<br>
   * Both alignments start at 0.0.
   */
  public AlignmentPolicy()
    {
    // The owner stays null here, and visit reads the owner's bounds.
    this.horizontalAlign = 0.0;
    this.verticalAlign = 0.0;
    }
  
  /**
   * Constructs a new AlignmentPolicy.
   *
   * @param owner the component whose bounds are used for alignment.
   * @param alignMode bit-or'ed value for vertical (1 top, 4 bottom) and
   * horizontal (8 left, 16 right) alignment; anything else centers.
   */
  public AlignmentPolicy(ViewComponent owner,int alignMode)
    {
    this.owner = owner;
    // Bits 1 and 4 are masked; both set (5), or neither, centers.
    switch (alignMode & 0x5)
      {
    case 1:
    	this.verticalAlign = 0.0;
    	break;
        
    case 4:
    	this.verticalAlign = 1.0;
    	break;
    default:
    	this.verticalAlign = 0.5;
    	break;
      }
    // Bits 8 and 16 are masked; both set (24), or neither, centers.
    switch (alignMode & 0x18)
      {
    case 8:
    	this.horizontalAlign = 0.0;
    	break;
    case 16:
    	this.horizontalAlign = 1.0;
    	break;
    default:
    	this.horizontalAlign = 0.5;
    	break;
      }
    }
  
  //~ Functions ...............................................................  
  /**
   * Returns the box in which the child is aligned.
   * Subclasses may override this.
   *
   * @return the owner's bounds
   */
  protected IntRectangle createLocator()
    {
    return this.owner.getBounds();
    }
  
  /**
   * Provides protected access to the 'owner' member. For access by 
   * subclasses only.
   *
   * @return this alignment's owner.
   */
  protected final ViewComponent getOwner()
    {
    return this.owner;
    }
  
 /**
  * {@inheritDoc}.
  * Aligns the ViewComponent according to the given align_mode.
  */
  @Override
  public final void visit(ViewComponent child)
    {
    // The box is moved from the owner's coordinates through absolute ones into the child's.
    IntRectangle rectangle = new IntRectangle(this.createLocator().withSizeReduced(-1,-1));
    this.owner.translateToAbsolute((ViewportListener)rectangle);
    child.translateToRelative(rectangle);
    
    rectangle.growSize(1,1);
    
    IntDimension size = child.getPreferredSize();
    // The child's middle goes on the aligned point. Example: width 100, align 0.5, preferred width
    // 21 gives 50 - 11 = 39.
    rectangle.x += (int)(this.horizontalAlign * (double)rectangle.width - (size.width+1)/2);
    rectangle.y += (int)(this.verticalAlign * (double)rectangle.height - (size.height+1)/2);
    
    // Size is set after positioning, so the child always gets its preferred size.
    rectangle.setSize(size);
    child.setBounds(rectangle);
    }
  }
