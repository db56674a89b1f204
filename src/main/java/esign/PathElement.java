/*
 * Draws and hit-tests a graphic element whose outline is one Path2D, read from the "d" attribute.
 * setPath replaces both the path and the outline, then calls notifyChildren with "d". That call
 * invalidates the bounds and marks the style dirty before it hands the change to the superclass.
 * Drawing fills the outline with the canvas fill color and strokes it with the line color, each
 * only when that color is not null. The previous paint and stroke are restored afterwards.
 */
package esign;

import com.belretra.xml.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.util.Hashtable;

public final class PathElement extends GraphicElement
  {
  private Path2D path = new GeneralPath();
  
  public PathElement()
    {
    // The outline and the path are the same object, so drawing uses the path.
    this.outline = this.path;
    }
  
  public PathElement(String name,Document document)
    {
    // The name argument is not passed on; the superclass receives null for it.
    super(null,document);
    
    this.outline = this.path;
    }
  
  @Override
  public final String getLocalName()
    {
    return "path";
    }
  
  @Override
  public final ShapeElement hitTest(double x,double y)
    {
    return this.pickOutline(x,y);
    }
  
  @Override
  public final void paint(DrawingCanvas canvas,boolean overlay)
    {
    this.render(canvas,overlay);
    }
  
  @Override
  protected final void draw(DrawingCanvas canvas,boolean selected)
    {
    Graphics2D g = canvas.getGraphics2D();
    
    Paint previousPaint = g.getPaint();
    Stroke previousStroke = g.getStroke();
    
    Color fillColor;
    if ( (fillColor = canvas.getFillColor()) != null)
      {
      g.setPaint(fillColor);
      g.fill(this.outline);
      }
    Color lineColor;
    if ( (lineColor = canvas.getLineColor()) != null)
      {
      g.setPaint(lineColor);
      // The stroke width equals the canvas scale, so a scale of 2.0 gives a stroke of width 2.0.
      g.setStroke(new BasicStroke((float)canvas.getScale()));
      g.draw(this.outline);
      }
    
    g.setPaint(previousPaint);
    g.setStroke(previousStroke);
    }
    
  @Override
  public final void notifyChildren(ShapeElement child,String name)
    {
    if (name.equals("d"))
      {
      this.invalidateBounds();
      this.markStyleDirty();
      }
    super.notifyChildren(child,name);
    }
    
  public final Path2D getPath()
    {
    return this.path;
    }
  
  public final void setPath(Path2D newPath)
    {
    this.path = newPath;
    this.outline = newPath;
    this.notifyChildren(this,"d");
    }
  
  @Override
  public final boolean parseAttributes(Hashtable styles)
    {
    String value;
    if ((value = (String)styles.get("d")) != null)
      {
      // setPath runs its "d" notification before the superclass parses the remaining attributes.
      setPath(SvgPathParser.parse(value));
      }
    return super.parseAttributes(styles);
    }    
  }
