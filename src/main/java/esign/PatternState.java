/*
 * Holds the state of one pattern area: a source PolygonArea with its bounding box, the array form
 * of its outline, start and origin points, a size, selected indices, row and last indices, an
 * optional angle and optional partitions. setSource recomputes the bounding box and sets values to
 * null, so getValues returns null until computeValues runs again. getIndices keeps the previous
 * counts until then. Except for setSource and computeValues, each accessor only stores or returns
 * a reference.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.PatternElement;

import java.util.ArrayList;
import java.util.List;

public final class PatternState {
	/**
	 * width is returned by getSizeX and heightMM by getSizeY. enabled, locked, origin and
	 * frameCount have no setters, so they are fixed here.
	 */
	public PatternState(final PolygonArea source, final double originX,
			final double originY, final int frameCount,
			final boolean enabled, final double width, final double heightMM, final boolean locked) {
		super();
		setSource(source);
		this.frameCount = frameCount;
		this.enabled = enabled;
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.heightMM = heightMM;
		this.locked = locked;
	}
	
	/**
	 * Keeps the indices unique: contains autoboxes the int, so the check compares Integer values.
	 * Example: adding 3 twice leaves one entry.
	 */
	public final void addSelectedIndex(final int index) {
		if (!selectedIndices.contains(index)) {
			selectedIndices.add(Integer.valueOf(index));
		}
	}
	
	/**
	 * Returns the live list, so changes made by a caller show up here.
	 */
	public final ArrayList getSelectedIndices() {
		return selectedIndices;
	}
	
	public final PolygonArea getSource() {
		return source;
	}
	
	public final void setSource(final PolygonArea source) {
		this.source = source;
		this.style = BoundingBox.boundsOf(source);
		this.values = null;
	}
	
	public final double[][][] getValues() {
		return values;
	}
	
	/**
	 * toArrays returns the coordinate arrays and places the counts in counts[0]; the one-element
	 * holder carries that second result back.
	 */
	public final void computeValues() {
		final int[][][] counts = new int[1][][];
		this.values = this.source.toArrays(counts);
		this.indices = counts[0];
	}
	
	public final int[][] getIndices() {
		return this.indices;
	}
	
	/**
	 * Set only by callers through setFloatValues; nothing here derives it from values.
	 */
	public final float[][][] getFloatValues() {
		return this.floatValues;
	}
	
	public final void setFloatValues(final float[][][] arrays) {
		this.floatValues = arrays;
	}
	
	public final BoundingBox getStyle() {
		return this.style;
	}
	
	public final double getStartX() {
		return startX;
	}
	
	public final void setStartX(final double x) {
		this.startX = x;
	}
	
  public final double getStartY() {
		return startY;
	}
  
	public final void setStartY(final double y) {
		this.startY = y;
	}
	
	public final InstallableItem getInstallable() {
		return this.installable;
	}
	
	public final void setInstallable(final InstallableItem item) {
		this.installable = item;
	}
	
	public final PatternElement getPattern() {
		return this.pattern;
	}
	
	public final void setPattern(final PatternElement pattern) {
		this.pattern = pattern;
	}
	
	public final int getFrameCount() {
		return this.frameCount;
	}
	
	public final double getOriginY() {
		return this.originY;
	}
	
	public final double getOriginX() {
		return this.originX;
	}
  
  public final boolean isEnabled() {
  	return this.enabled;
  }
  
  public final double getSizeX() {
  	return this.width;
  }
  
  public final double getSizeY() {
  	return this.heightMM;
  }
  
  public final int getLastIndex() {
  	return this.lastIndex;
  }
  
  public final void setLastIndex(final int index) {
  	this.lastIndex = index;
  }
  
  public final boolean isReversed() {
  	return this.reversed;
  }
  
  public final void setReversed(final boolean yes) {
  	this.reversed = yes;
  }
  
	public final int getRowIndex() {
		return this.rowIndex;
	}
  
	public final void setRowIndex(final int index) {
		this.rowIndex = index;
	}
  
  /**
   * Null until setAngle is called.
   */
  public final Double getAngle() {
  	return this.angle;
  }
  
  public final void setAngle(final Double value) {
  	this.angle = value;
  }
  
  public final boolean isLocked() {
  	return this.locked;
  }
  
  public final List[] getPartitions() {
    return this.partitions;
  }
  
  public final void setPartitions(final List[] parts) {
    this.partitions = parts;
  }
  
  /**
   * True for any non-null array, including an empty one.
   */
  public final boolean hasPartitions() {
    if (this.partitions != null)
      return true;
    return false;
  }
	
  private PolygonArea source;
  private double[][][] values;
  private int[][] indices;
  private float[][][] floatValues;
  private BoundingBox style; // bounding box
  private double startX;
  private double startY;
  private double originX;
  private double originY;
  private double width;
  private double heightMM;
  private InstallableItem installable;
  private PatternElement pattern;
  private int frameCount;
  private boolean reversed;
  /**
   * Overwritten by the constructor.
   */
  private boolean enabled = true;
  private boolean locked = false;
  private Double angle;
  /**
   * -1 until setLastIndex is called; rowIndex starts at 0.
   */
  private int lastIndex = -1;
  private int rowIndex = 0;
  private ArrayList selectedIndices = new ArrayList();
  private List[] partitions; 
}
