/*
 * Edit part for a DrawingShape that converts between the model's path and its shape through the
 * grid painter's ViewProjection, and colors its TessellatedShapeRenderer by nesting level.
 * propertyChange routes geometry events to refreshVisuals and color events to updateColor.
 * Alignment events go to a scheduled editor refresh only when the grid is enabled. refreshVisuals
 * derives the shape from the path for non-ground models and the path from the shape for ground
 * models, then adds itself as a command to the editor. applyLevels walks child ShapeNodes
 * depth-first, setting clip areas, transforms and levels that updateColor later reads.
 */
package esign;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit part for a DrawingShape. It keeps the model's plane path and its on-screen shape in step, and
 * colors its renderer by nesting level.
 */
public class ShapeNode extends ChildListView implements Refreshable
{
	/**
	 * True only while the ground branch of refreshVisuals sets the path. A "curves" event arriving
	 * then does not start another refresh.
	 */
	protected boolean shapeChanged;
	private int level;
	/**
	 * Levels cycle through these colors: 0 red, 1 green, 2 blue, 3 red again.
	 */
	private static final Color[] levelColors={
		Color.RED,
		Color.GREEN,
		Color.BLUE };
	
	@Override
	protected final DrawableNode createNode() {
		return new TessellatedShapeRenderer();
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String key=evt.getPropertyName();
		
		if("Shape.ClipToParent".equals(key) || "Shape.Size".equals(key) ||
				"Shape.Location".equals(key) || "Node.RotationEuler".equals(key) ||
				"Node.Scale".equals(key) || "Node.Translation".equals(key)) {
			refreshVisuals();
		}
		else if("curves".equals(key))
		{
			if(!shapeChanged) refreshVisuals();
		}
		else if("childRemoved".equals(key)) {
			// The superclass handles the removal first, then the shape is recomputed.
			super.propertyChange(evt);
			refreshVisuals();
		}
		else if("Shape.Color".equals(key)) {
			updateColor();
			((GraphicalEditor)getCommandBuilder()).scheduleRefresh();
		}
		else if("Shape.ContentType".equals(key)) {
			refreshVisuals();
		}
		else if(((GraphicalEditor)getCommandBuilder()).isGridEnabled() && 
					("Shape.RefSegment".equals(key) ||
					 "Shape.RefAngle".equals(key) ||
					 "Shape.AutoAlignment".equals(key) ||
					 "Shape.StartingPoint".equals(key))
				) {
			((GraphicalEditor)getCommandBuilder()).scheduleRefresh();
		}
		else super.propertyChange(evt);
	}
	

	@Override
	protected final void refreshVisuals()
	{
		DrawingShape m=(DrawingShape)getModel();

		if(!m.isGround()) {
			PolylineShape path=m.getPath();
			Matrix4 t=m.getWorldMatrix();
			
			if(t==null) {
				// content type 4 gets a fresh transform when none is set
				switch(m.getContentType()) {
				case 4:
					OSMesaRenderer cRenderer=((GraphicalEditor)getCommandBuilder()).getGridPainter();
					t=new Matrix4();
					cRenderer.applyBaseTransform(t);
					break;
				}
			}
			
			// Content types other than 4 keep a null matrix here, which flattenShape replaces with
			// identity.
			Matrix4d mt = t!=null ? new Matrix4d(t) : null;
			
			Shape s=flattenShape(path, mt);

			m.setShape(s);
		}
		else {
			// For a ground model the shape is projected with the identity matrix, flipped in y and
			// scaled by 1/zoom, then stored as the path.
			Shape gs=transformShape(m.getShape(), null); 
			
			PolylineShape p=new PolylineShape(gs);
			
			shapeChanged=true;
			m.setPath(p);
			shapeChanged=false;
		}
		
		((GraphicalEditor)getCommandBuilder()).addCommand(this);
	}
	
	/**
	 * Climbs parents while they are ShapeNodes and returns the topmost one. It returns this node
	 * when its parent is not a ShapeNode.
	 */
	public final ShapeNode getRootNode() {
		ShapeNode node=this;
		EditPart n;
		
		do {
			if((n=node.getParent())==null || !(n instanceof ShapeNode)) 
				n=null;				
			else
				node=(ShapeNode)n;
		} while(n!=null);
		
		return node;
	}

	@Override
	public final void refreshVisualsOnly() {
		refreshVisuals();
	}

	/**
	 * Children are processed first at level+1. Clip-to-parent children then get their renderer
	 * shape set again after this model's updateClipAreas, so they show the clip area as it stands
	 * after that call.
	 */
	protected  final void applyLevels(int level)
	{
		ArrayList<ShapeNode> clipList=null;
		List childs=getChildren();
		
		for(int i=0; i < childs.size(); ++i) 
		{
			Object c=childs.get(i);
			if(c instanceof ShapeNode) {
				ShapeNode sn=(ShapeNode)c;
				sn.applyLevels(level+1);
				if(((DrawingShape)sn.getModel()).isClipToParent()) {
					if(clipList==null) clipList=new ArrayList<ShapeNode>();
					clipList.add(sn);
				}
			}			
		}
		
		DrawingShape m=(DrawingShape)getModel();
		TessellatedShapeRenderer renderer;
		m.updateClipAreas();
		
		if(clipList!=null) {
			for(ShapeNode node : clipList) {
				DrawingShape cm=(DrawingShape)node.getModel();
				((TessellatedShapeRenderer)node.getNode()).setShape(new ShapeArea(cm.getClipArea()));
			}
		}
		
		renderer=(TessellatedShapeRenderer)getNode();
		renderer.setShape(new ShapeArea(m.getClipArea()));
		
		Matrix4 trans=m.computeLocalMatrix();
		
		// Mirrors refreshVisuals: content type 4 with neither a local nor a world matrix gets the
		// grid painter's base transform.
		if(trans==null && m.getContentType()==4 && m.getWorldMatrix()==null) {
			OSMesaRenderer mesa=((GraphicalEditor)getCommandBuilder()).getGridPainter();
			Matrix4 t=new Matrix4();
			mesa.applyBaseTransform(t);
			trans=t;
		}
		
		renderer.setTransform(trans);

		// The level is stored before updateColor, which reads it.
		this.level=level;
		updateColor();
	}
	
	protected final void updateColor()
	{
		TessellatedShapeRenderer r=(TessellatedShapeRenderer)getNode();
		
		// Selection state 0 sets a null color and skips the level color.
		if(getSelectionState()==0) {
			r.setColor(null);
			return;
		}
		
		DrawingShape m=(DrawingShape)getModel();
		int type=m.getContentType();
		
		// Content type 4 with a default color uses that color. Otherwise the level color is used,
		// with alpha taken from getSnapDistance. Example: level 4 gives 4 % 3 = 1, green.
		if(type==4 && m.getDefaultColor()!=null) {
			r.setColor(m.getDefaultColor());
		}
		else {
			Color c=levelColors[level%levelColors.length];
			int a=((GraphicalEditor)getCommandBuilder()).getSnapDistance();
			r.setColorRGBA(c.getRed(), c.getGreen(), c.getBlue(), a);
		}
	}
	
	@Override
	protected final void fireStateChanged()
	{
		super.fireStateChanged();
		updateColor();		
		((GraphicalEditor)getCommandBuilder()).scheduleRefresh();
	}

	/**
	 * Projects each polyline point through projectPoint with mt, or identity when mt is null. A
	 * failed projection becomes (0,0). y is flipped against the view height, and every array is
	 * then scaled by 1/zoom. Example: zoom 2 scales by 0.5, and zoom exactly 1 applies no scaling.
	 */
	public final Shape transformShape(Shape shape, Matrix4d mt)
	{
		
		GraphicalEditor editor=(GraphicalEditor)getCommandBuilder();
		OSMesaRenderer r=editor.getGridPainter();
		ViewProjection vp=r.getOverlay();
		double zoom;
		AffineTransform at=null;
		
		if((zoom=1.0/editor.getZoom())!=1.0) {
			at=AffineTransform.getScaleInstance(zoom,zoom);
		}
		
		double coords[][]=ShapeUtils.toPolylines(shape.getPathIterator(null));
		Vector2d p=null;
		int j, lenj;
		
		if(mt==null) mt=Matrix4d.identity();
		
		for(int i=0; i < coords.length; ++i) 
		{
			double[] ds=coords[i];
			
			for(j=0, lenj=ds.length; j < lenj; j+=2) 
			{
				if((p=vp.projectPoint(ds[j], ds[j+1], mt))==null) {
					p=new DoublePoint(0.0, 0.0);
				}
				ds[j]=p.x;
				ds[j+1]=vp.getHeight()-p.y;
			}
			
			if(at!=null) at.transform(ds, 0, ds, 0, lenj/2);			
		}
		
		Shape s=ShapeUtils.polylinesToShape(coords);
		return s;
	}
	
	/**
	 * Works the opposite way to transformShape. Zoom is applied while curves are flattened with
	 * flatness 0.01, and a non-Area shape is first wrapped in an Area. Each point is flipped in y,
	 * unprojected onto the plane, passed through the inverse of mt, and keeps x and z as its new x
	 * and y. Failed unprojections become the origin. Points are changed in place, written back
	 * with setPoints, and null points are skipped.
	 */
	public Shape flattenShape(Shape shape, Matrix4d mt)
    {
		GraphicalEditor editor=(GraphicalEditor)getCommandBuilder();
    	OSMesaRenderer r=editor.getGridPainter();
    	ViewProjection vp=r.getOverlay();
    	
		double zoom;
		AffineTransform at=null;
		
		if((zoom=editor.getZoom())!=1.0) {
			at=AffineTransform.getScaleInstance(zoom,zoom);
		}
    	
        r.getWidth();
        r.getHeight();
        
        shape.getBounds();
        
        if(mt==null) mt=Matrix4d.identity(); 
        
        Matrix4d invRot=mt.invert();
        
        if(!(shape instanceof Area)) shape=new Area(shape);
        
        PathIterator pi = shape.getPathIterator(at,0.01);        
        PolylineShape result = new PolylineShape(pi.getWindingRule());        
        result.append(pi, false);
        int j;
        
        double x, y;
        DoublePoint d=null;
        Vector3 f=null;
        
        for(int i=result.getCurveCount()-1;i>=0;--i) {
            BezierPath path=result.getCurve(i);
            List<DoublePoint> pointList = path.getPoints();
            
            for(j = pointList.size()-1; j >= 0; --j) {
                d=pointList.get(j);
                
                if(d!=null) {
                	x=d.x;
                    y=vp.getHeight()-d.y;
    	
					if((f=(Vector3)vp.unprojectToPlane(x,y,mt))!=null) {
						invRot.transformPoint(f);
					} 
                    else {
                        f=new Vector3(0.0,0.0,0.0);
                    }
                    
					d.x=f.x;
					d.y=f.z;
                }                
            }
            
            path.setPoints(pointList);
        }
        return result;
    }
	
	/**
	 * Same point mapping as flattenShape, but on raw polyline arrays. There is no Area conversion
	 * or flatness, and the converted coordinates are returned.
	 */
	protected final double[][] transformPoints(Shape shape, Matrix4d mt)
	{
		GraphicalEditor editor=(GraphicalEditor)getCommandBuilder();
		OSMesaRenderer r=editor.getGridPainter();
		ViewProjection vp=r.getOverlay();
		double zoom;
		AffineTransform at=null;
		
		if((zoom=editor.getZoom())!=1.0) {
			at=AffineTransform.getScaleInstance(zoom,zoom);
		}

		
		double coords[][]=ShapeUtils.toPolylines(shape.getPathIterator(at));		
		Vector3 p=null;
		int j, lenj;
		
		if(mt==null) mt=Matrix4d.identity();
		
		Matrix4d invRot=mt.invert();
		double x, y;
		
		for(int i=0; i < coords.length; ++i) 
		{
			double[] ds=coords[i];
			
			for(j=0, lenj=ds.length; j < lenj; j+=2) 
			{
				x=ds[j];
				y=ds[j+1];
				
				if((p=(Vector3)vp.unprojectToPlane(x, vp.getHeight()-y, mt))!=null) {
					invRot.transformPoint(p);
				}
				else p=new Vector3(0.0,0.0,0.0);
				ds[j]=p.x;
				ds[j+1]=p.z;
			}
		}
		
		return coords;
	}
	
	/**
	 * c holds a segment as x0, y0, x1, y1. The result rotates the x-axis onto the segment
	 * direction and translates to (x0, y0). Example: {0,0,3,4} gives length 5, so (1,0) maps to
	 * (0.6,0.8). A zero-length segment returns null.
	 */
	protected static AffineTransform makeAlignTransform(double[] c)
	{
		double dx=c[2]-c[0];
		double dy=c[3]-c[1];
		double length2=dx*dx+dy*dy;
		double length=length2<0.0 ? 0.0 : Math.sqrt(length2);
		AffineTransform at=null;
		
		if(length!=0.0) {
			dx/=length;
			dy/=length;
			at=new AffineTransform();
			at.setTransform(dx, dy, -dy, dx, c[0], c[1]);
		}
		
		return at;
	}
}
