/*
 * A figure made of separate line segments, each a pair of points, whose bounds also cover 3D
 * helper geometry. setPath and getPath convert between point lists and the shape. setShape and
 * onInvalidated recompute the bounds and fire a move event only when they actually changed. When
 * the figure is selected, paintOutline marks each segment start with a small cross and colors
 * later segments. Once a projection is set, it also draws the grid, the axis line and the
 * coordinate axes. rebuild must run after setProjection and setTransform, so the helper paths
 * exist before painting and before updateBounds adds them.
 */
package esign;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

// 三维图形组件 = 群组节点
public final class ShapeFigure extends ChildBoundsShape {

	private Path2D outlinePath;
	private Path2D innerPath;
	private Line2D axisLine;
	private boolean[] handleVisible = new boolean[3];
	private boolean selected;
	private ViewProjection projection;
	private Matrix4 transform;
	private float stepX;
	private float stepY;
	private float lineWidth;

	protected ShapeFigure()
	{
		super();
		new Line2D.Double();
		// stepX = stepY = 5/50 = 0.1, so a grid from 0 to lineWidth 1 gets about ten lines in each
		// direction.
		double lineSpacing = 5;
		stepX = (float) (lineSpacing / 50);
		stepY = (float) (lineSpacing / 50);
		lineWidth = 1;
	}

	// 更新范围
	@Override
	protected final void updateBounds()
	{
		this.bounds.setBounds(getOwnBounds());
		IntRectangle childBounds = this.computeChildBounds();
		if(childBounds != null)
		{
			this.bounds.union(childBounds);
		}
		Rectangle r;
		if(this.outlinePath != null)
		{
			r = this.outlinePath.getBounds();
			// getBounds gives a horizontal line a height of 0; adding 1 covers the pixel row it is
			// drawn on.
			this.bounds.unionWith(r.x, r.y, r.width+1, r.height+1);
		}
		if(this.innerPath != null)
		{
			r = this.innerPath.getBounds();
			this.bounds.unionWith(r.x, r.y, r.width+1, r.height+1);
		}
		if(this.axisLine != null)
		{
			r = this.axisLine.getBounds();
			this.bounds.unionWith(r.x, r.y, r.width+1, r.height+1);
		}
	}

	// 失效时检查边界是否变化
	@Override
	public final void onInvalidated(ViewComponent mainFigure)
	{
		// The bounds are copied before the super call, which can change them in place.
		IntRectangle oldBounds = new IntRectangle(this.bounds);
		super.onInvalidated(mainFigure);
		if(!oldBounds.equals(this.bounds))
		{
			fireFigureMoved();
		}
	}

    // 设置形状
	@Override
	public final void setShape(Shape shape)
	{
		IntRectangle oldBounds = new IntRectangle(this.bounds);
		super.setShape(shape);
		this.updateBounds();
		if(!oldBounds.equals(this.bounds))
		{
			this.fireFigureMoved();
		}
	}

	// 根据点列表设置路径（每两个点组成一条线段）
	@Override
	public final void setPath(PointList points)
	{
		PointList rectangle = points;
		Path2D.Double shape = new Path2D.Double();
		IntPoint p = new IntPoint();
		// Each pass reads two points, so the list must hold an even count. Example: points p0..p3
		// give the segments p0–p1 and p2–p3.
		for(int i=0; i<rectangle.size(); i++)
		{
			//根据每个坐标点
			rectangle.getPoint(p, i);

			// 添加线段
			shape.moveTo(p.x, p.y);
			i++;
			rectangle.getPoint(p, i);
			shape.lineTo(p.x, p.y);
		}

		setShape(shape);
	}

    // 获取路径点列表
	@Override
	public final PointList getPath()
	{
		PointList result = new PointList();

		// Flatness 5 turns curves into lines; a closePath segment reaches the default case and
		// throws.
		PathIterator iterator = shape.getPathIterator(null, 5);

		double[] coordinates = new double[6];
		while(!iterator.isDone())
		{
			int segmentType = iterator.currentSegment(coordinates);
			switch(segmentType)
			{
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					result.addPoint((int)coordinates[0], (int)coordinates[1]);
					break;
				default:
					throw new IllegalStateException(segmentType + " is not supported");
			}
			iterator.next();
		}
		return result;
	}

	// 是否包含点
	@Override
	public final boolean containsPoint(int x, int y)
	{
		if(super.containsPoint(x, y))
		{
			return true;
		}
		// The 5x5 box runs from x-2 to x+2, so thin segments can be hit within two pixels.
		return shape.intersects(x - 2, y - 2, 5, 5);
	}

    // 设置投影
	public final void setProjection(ViewProjection projection)
	{
		this.projection = projection;
	}

    // 设置变换
	public final void setTransform(Matrix4 transform)
	{
		this.transform = transform;
	}
	public final void setHandleVisible(int index, boolean visible)
	{
		handleVisible[index] = visible;
	}
	public final void setSelected(boolean flag)
	{
		this.selected = flag;
	}

	// 选中时绘制轮廓
	@Override
	protected final void paintOutline(AbstractGraphics renderer)
	{
		if(!selected)
		{
			return;
		}

		// 添加轮廓
		PathIterator iterator = shape.getPathIterator(null, 5);

		double[] coordinates = new double[6];
		int segmentType;
		int startIndex = -1;
		double sx=0;
		double sy=0;

		Line2D line = new Line2D.Double();
		while(!iterator.isDone())
		{
			segmentType = iterator.currentSegment(coordinates);
			switch(segmentType)
			{
				case PathIterator.SEG_MOVETO:
					// startIndex counts subpaths: subpath 0 keeps the current color and always
					// shows its cross, 1 is red and 2 is blue. handleVisible has three entries, so
					// at most three subpaths are supported.
					startIndex++;
					sx = coordinates[0];
					sy = coordinates[1];
					switch(startIndex)
					{
						case 1:
							renderer.setForegroundColor(Color.RED);
							break;
						case 2:
							renderer.setForegroundColor(Color.BLUE);
							break;
					}
					if(handleVisible[startIndex] || startIndex == 0)
					{
						line.setLine(sx-2, sy-2, sx+2, sy+2);
						renderer.drawShape(line);
						line.setLine(sx+2, sy-2, sx-2, sy+2);
						renderer.drawShape(line);
					}
					break;
				case PathIterator.SEG_LINETO:
					if(handleVisible[startIndex])
					{
						// sx and sy stay at the subpath start, so every lineTo is drawn from that
						// start point.
						line.setLine(sx, sy, coordinates[0], coordinates[1]);
						renderer.drawShape(line);
					}
					break;
				default:
					throw new IllegalStateException(segmentType + " is not supported");
			}
			iterator.next();
		}

		// The paths drawn below are the ones built by rebuild.
		if(projection == null)
		{
			return;
		}

		// 绘制：轮廓
		renderer.setForegroundColor(new Color(0xff, 0x00, 0x00));
		renderer.drawShape(outlinePath);

		// 内部网格
		renderer.setForegroundColor(new Color(0x00, 0x00, 0xff));
		renderer.drawShape(innerPath);

		// 中轴线
		renderer.setForegroundColor(new Color(0x00, 0xff, 0x00));
		renderer.drawShape(axisLine);

		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();

		// x轴
		projection.projectToScreen(0, 0, 0, p1);
		// Each coordinate axis is drawn 0.5 units long from the projected origin.
		projection.projectToScreen(0.5f, 0, 0, p2);
		Line2D.Double xAxis = new Line2D.Double(p1, p2);
		renderer.setForegroundColor(new Color(0xff, 0x00, 0x00));
		renderer.drawShape(xAxis);

		// y轴
		projection.projectToScreen(0, 0, 0, p1);
		projection.projectToScreen(0, 0.5f, 0, p2);
		Line2D.Double yAxis = new Line2D.Double(p1, p2);
		renderer.setForegroundColor(new Color(0x00, 0xff, 0x00));
		renderer.drawShape(yAxis);

		// z轴
		projection.projectToScreen(0, 0, 0, p1);
		projection.projectToScreen(0, 0, 0.5f, p2);
		Line2D.Double zAxis = new Line2D.Double(p1, p2);
		renderer.setForegroundColor(new Color(0x00, 0x00, 0xff));
		renderer.drawShape(zAxis);
	}

    // 重建
	protected final void rebuild(double zoomFactor)
	{
		if(projection == null)
		{
			return;
		}
		if(transform != null)
		{
			// The pop at the end checks the same field, so the matrix stack stays balanced.
			projection.glPushMatrix();
			projection.multiplyMatrix(transform);
		}

		// 提取轮廓线+座标: 辅助路径
		outlinePath = new Path2D.Double();
		innerPath = new Path2D.Double();
		addGrid(projection, outlinePath, innerPath, 0, 0, lineWidth, lineWidth, 0);
		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();
		projection.projectToScreen(0, 0, 0, p1);
		projection.projectToScreen(0, 0.5f, 0, p2);
		axisLine = new Line2D.Double(p1, p2);

		// 根据指定比例缩放
		if(zoomFactor != 1)
		{
			// Example: zoom 2 scales by 0.5, so a projected point at (100,40) becomes (50,20).
			double inverseMag = 1/zoomFactor;
			AffineTransform t = java.awt.geom.AffineTransform.getScaleInstance(inverseMag, inverseMag);
			outlinePath.transform(t);
			innerPath.transform(t);
			t.transform(p1, p1);
			t.transform(p2, p2);
			axisLine = new Line2D.Double(p1, p2);
		}

		if(transform != null)
		{
			projection.glPopMatrix();
		}
	}

	private void addGrid(ViewProjection projection, Path2D bold, Path2D thin, float x, float y, float x2, float y2, float z)
	{
		// 0 % step is 0, so the lines start at 0.
		float offset = 0 % stepX;
		if(offset < 0){offset += stepX;}
		Point2D.Double p = new Point2D.Double();
		for(float x3=0 + offset; x3<x2; x3+=stepX)
		{
			// Thin lines run along z at each x step and bold lines along x at each z step; rebuild
			// passes outlinePath as bold and innerPath as thin.
			projection.projectToScreen(x3, 0, 0, p);
			thin.moveTo(p.getX(), p.getY());
			projection.projectToScreen(x3, 0, y2, p);
			thin.lineTo(p.getX(), p.getY());
		}

		offset = 0 % stepY;
		if(offset < 0){offset += stepY;}
        for(float z2=0 + offset; z2<y2; z2+=stepY)
		{
			projection.projectToScreen(0, 0, z2, p);
			bold.moveTo(p.getX(), p.getY());
			projection.projectToScreen(x2, 0, z2, p);
			bold.lineTo(p.getX(), p.getY());
		}
	}

}
