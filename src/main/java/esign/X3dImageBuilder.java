/*
 * Renders a grayscale shadow image of a floor beneath an X3D-style scene graph. Callers set the
 * scene and lights and may set a filter. setupGeometry builds the floor polygon, its view bounds
 * and the ShadowPolygon rasterizer. render then adapts each light to the rasterizer, fills one
 * light map per light and walks the scene to collect shapes as IndexedFaceData behind the floor.
 * It then combines the maps into gray levels, smooths them and wraps the result as an AWT Image
 * handed to the camera node. The rasterizer, lights and shapes list are shared state, so this
 * order of calls is required.
 */
package esign;

import java.awt.Image;
import java.awt.Label;
import java.awt.image.MemoryImageSource;
import java.util.ArrayList;

import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.Light;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.SceneNode;
import com.belretra.x3d.SceneProperty;
import com.belretra.x3d.TransformNode;

public final class X3dImageBuilder {
	/**
	 * Nodes to skip, whole subtree included, while collecting shapes; consulted only while
	 * hasFilter is true.
	 */
	private ArrayList filter;
	private Image image;
	private ImageNode camera;
	private Bounds3D sceneBounds;
	private NamedNode scene;
	/**
	 * Output size in pixels; the pixel buffer holds width times height entries with rows width
	 * apart.
	 */
	private int width = 500;
	private int height = 400;
	private IndexedFaceData[] drawables;
	/**
	 * Scratch value for the Shape being collected, reset to 0 before each shape's material is
	 * read.
	 */
	private float opacity;
	private float[] vertexData;						// vertices in one array
	private float[][] vertices;						// vertices as x, y, z
	private Light[] lights;
	private Bounds3D viewBounds;
	/**
	 * Created by setupGeometry; render, smoothColors and collectShapes read its transform, scale
	 * and cell grid.
	 */
	private ShadowPolygon rasterizer;
	/**
	 * Floor polygon at index 0 followed by scene shapes; only setupGeometry clears it, so each
	 * render call appends the scene's shapes again.
	 */
	private ArrayList shapes = new ArrayList();
	private boolean hasFilter;


	public final void setScene(NamedNode node) {
		this.scene = node;
	}


	public final Bounds3D getSceneBounds() {
		// Computed on the first call and cached; stays null while no scene is set.
		if (this.sceneBounds == null) {
			this.computeSceneBounds();
		}
		return this.sceneBounds;
	}


	public final void setFilter(ArrayList objects) {
		this.filter = objects;
		// Passing null turns filtering off.
		this.hasFilter = this.filter != null;
	}


	public final void setLights(ArrayList lights) {
		// A null or empty list keeps the previous lights.
		if (lights == null || lights.isEmpty()) {
			return;
		}
		this.lights = new Light[lights.size()];
		// The lights are copied into an array, so later changes to the list are not seen.
		lights.toArray(this.lights);
	}


	public final void setSize(int w, int h) {
		width = 256;
		height = 256;
	}


	public final ImageNode getCamera() {
		return this.camera;
	}


	public final void setCamera(ImageNode camera) {
		this.camera = camera;
	}


	private void computeSceneBounds() {
		if (this.scene == null) {
			return;
		}
		ArrayList coords = new ArrayList();
		// Passing true as the selected flag makes every Coordinate reached count, so the bounds
		// cover all geometry, including every child of each Switch.
		collectGeometry(this.scene, Matrix4.identity(), coords, (String)null, true);
		this.sceneBounds = mergeBounds(coords);
	}


	/* From a list of floor coordinates (or the scene bounds when there are none), build the floor polygon,
	 * its plane normal and the view bounds, and create a rasterizer for the shadows
	 */
	public final void setupGeometry(double[][] coords, float floorY, Matrix4 transform) {
		// Cleared first so the floor built below ends up alone at index 0.
		this.shapes.clear();
		float[] imagePlane = null;
		if (coords == null) {
			// no floor polygon, we need to create one based on the parent x3d scene bounds
			if (this.sceneBounds == null) {
				// The scene must be set here; otherwise sceneBounds stays null and the corner
				// reads below fail.
				this.computeSceneBounds();
			}
			imagePlane = new float[] {0f, 1f, 0f, 0f, 1f, 0f, 1f, 0f};
			float x2 = (float) (this.sceneBounds.x + this.sceneBounds.width);
			float z2 = (float) (this.sceneBounds.z + this.sceneBounds.depth);
			// A rectangle at the bounds' minimum y, with corners in the order (x, z), (x, z2),
			// (x2, z2), (x2, z).
			this.vertexData = new float[] {
					(float) this.sceneBounds.x, (float) this.sceneBounds.y, (float) this.sceneBounds.z,
					(float) this.sceneBounds.x, (float) this.sceneBounds.y, z2,
					x2, (float) this.sceneBounds.y, z2,
					x2, (float) this.sceneBounds.y, (float) this.sceneBounds.z
			};
			vertices = new float[4][];
			for (int i = 0; i < 4; i++) {
				vertices[i] = new float[] {this.vertexData[i * 3], this.vertexData[i * 3 + 1], this.vertexData[i * 3 + 2]};
			}
			// the rectangle's extents are read directly from its corners
			if (vertices != null && this.width != 0 && this.height != 0 && vertices.length != 0) {
				// Corner 0 gives top y and left x, corner 3 gives right x2, and corner 1 gives
				// front z2, with zero height.
				this.fitViewBoundsToExtents(vertices[0][1], 0.0, vertices[0][0], vertices[3][0], vertices[0][2], vertices[1][2]);
			}
		} else {
			// coords are from x3d scene coordinates, create polygon floor object
			int list_size = coords[0].length;
			int pt_index = 0;
			vertexData = new float[list_size * 3];
			vertices = new float[list_size][];
			for (int i = 0; i < list_size; i++) {
				pt_index = i * 3;
				vertexData[pt_index] = (float) coords[0][i];
				// shadows are placed at a fixed height of -0.03
				vertexData[pt_index + 1] = 0.0f - 0.03f;
				vertexData[pt_index + 2] = (float) coords[1][i];
			}

			for (int i = 0; i < list_size; i++) {
				// expand triplets into objects
				pt_index = i * 3;
				Object triplet = new float[] {vertexData[pt_index], vertexData[pt_index + 1], vertexData[pt_index + 2]};
				vertices[i] = (float[]) triplet;
			}

			// need the normal for the plane object
			imagePlane = ShadowPolygon.computePlaneNormal(vertices);

			// check for floor plane normal that points down
			if (imagePlane != null && (imagePlane[1] < -0.99f)) {
				// need to swap
				// plane normal 
				imagePlane[1] = -1f * imagePlane[1];
				imagePlane[3] = -1f * imagePlane[3];

				// swap vertices
				for (int i = 0; i < list_size; i++) {
					// Point i goes into slot list_size-1-i, so three points in order 0, 1, 2
					// become 2, 1, 0, reversing the winding along with the flipped normal.
					pt_index = i * 3;
					Object triplet = new float[] {vertexData[pt_index], vertexData[pt_index + 1], vertexData[pt_index + 2]};
					vertices[(list_size - 1) - i] = (float[]) triplet;
				}
			}

			// Unlike the rectangle case, extents here come from scanning every vertex.
			this.fitViewBounds(vertices);
		}
		// The rasterizer takes width and height as they are now; later size changes do not affect
		// it.
		this.rasterizer = new ShadowPolygon(vertices, imagePlane, this.width, this.height);
		IndexedFaceData floor = new IndexedFaceData(new ShadowPolygon[] {this.rasterizer}, vertices);
		this.shapes.add(0, floor);
	}


	public final Bounds3D getViewBounds() {
		return this.viewBounds;
	}


	/**
	 * Walks the scene depth-first, carrying the accumulated transform, and appends one
	 * IndexedFaceData per Shape whose geometry is a GeometryNode with non-empty coordinates and
	 * indices. Other node types are ignored.
	 */
	private void collectShapes(NamedNode scene_node, Matrix4 transform) {
		if (scene_node == null) {
			return;
		}
		if (this.hasFilter && this.filter.contains(scene_node)) {
			return;
		}
		String scene_node_type = scene_node.getType();
		if (scene_node_type == null || scene_node_type.equals("")) {
			return;
		}
		if (scene_node_type.equals("Transform")) {
			TransformNode transform_node = (TransformNode) scene_node;
			NamedNode[] children = transform_node.getChildren();
			if (children == null) {
				return;
			}
			Matrix4 matrix = Matrix4.compose(transform_node.getCenter(), transform_node.getScale(),
					transform_node.getScaleOrientation(), transform_node.getRotation(),
					transform_node.getTranslation());
			// multiply changes transform in place, so each child gets its own copy and no child's
			// changes reach its siblings.
			transform.multiply(matrix);
			for (int j = 0; j < children.length; j++) {
				this.collectShapes(children[j], new Matrix4(transform));
			}
		} else if (scene_node_type.equals("Group")) {
			GroupNode group_node = (GroupNode) scene_node;
			NamedNode[] children = group_node.getChildren();
			if (children == null) {
				return;
			}
			for (int j = 0; j < children.length; j++) {
				this.collectShapes(children[j], new Matrix4(transform));
			}
		} else if (scene_node_type.equals("Switch")) {
			SwitchNode switch_node = (SwitchNode) scene_node;
			NamedNode[] children = switch_node.getChildren();
			if (children == null) {
				return;
			}
			int whichChoice = switch_node.getWhichChoice();
			// Only the chosen child is drawn: -1 or an index past the end draws nothing, and 1
			// with three children draws children[1].
			if (whichChoice > -1 && whichChoice < children.length) {
				this.collectShapes(children[whichChoice], new Matrix4(transform));
			}
		} else if (scene_node_type.equals("Shape")) {
			SceneBinding shape_node = (SceneBinding) scene_node;
			SceneNode appearance_geom_child = shape_node.getGeometry();
			if (appearance_geom_child == null) {
				return;
			}

			NodeContainer web3d_appearance = shape_node.getAppearance();
			this.opacity = 0;
			if (web3d_appearance != null) {
				MaterialNode material = web3d_appearance.getMaterial();
				if (material != null) {
					float transparency = material.getTransparency();
					// For example, transparency 0.25 gives opacity 0.5, and the shape is built
					// below with weight 1 - 0.5 = 0.5.
					this.opacity =  (transparency > 0.0f) ? (float) Math.sqrt(transparency) : 0.0f;
				}
			} 
			if (appearance_geom_child instanceof GeometryNode) {
				GeometryNode geometry = (GeometryNode) appearance_geom_child;
				CoordinateNode coord_node = geometry.getCoordinate();
				if (coord_node == null) {
					return;
				}
				float[] coordinates = coord_node.getValues();
				if (coordinates == null || coordinates.length == 0) {
					return;
				}
				// only indexed polygons are used
				int[] coord_indices = geometry.getIndices();
				if (coord_indices == null || coord_indices.length == 0) {
					return;
				}
				// Points go to world space first, then into the rasterizer's space when it has a
				// transform.
				float[] xformed_vertex_data = transform.transformPoints(coordinates);
				if (rasterizer != null && rasterizer.transform != null) {
					xformed_vertex_data = this.rasterizer.transform.transformPoints(xformed_vertex_data);
				}
				IndexedFaceData shadowable_polygon = new IndexedFaceData(coord_indices, xformed_vertex_data, 1.0f - this.opacity, this.lights, this.rasterizer);
				this.shapes.add(shadowable_polygon);
			} 
		}
	}


	/**
	 * setupGeometry and setLights must run first, because the rasterizer and lights are read
	 * before any check.
	 */
	public final Image render() {
		// set up each light against the floor transform
		for (int i = 0; i < this.lights.length; i++) {
			// Each light is adapted to the rasterizer's transform and scale before any light map
			// is filled.
			this.lights[i].transformForShadows(rasterizer.transform, rasterizer.scale);
		}
		// allocate the light maps and let each light fill its own
		Light[] lights = this.lights;
		if (lights != null && lights.length != 0) {
			int lightCount = lights.length;
			// combined and one map per light are sized cellHeight rows by cellWidth columns, and
			// light i fills lightMaps[i].
			this.rasterizer.combined = new float[this.rasterizer.cellHeight][this.rasterizer.cellWidth];
			this.rasterizer.lightMaps = new float[lightCount][this.rasterizer.cellHeight][this.rasterizer.cellWidth];
			for (int i = 0; i < lightCount; i++) {
				lights[i].accumulateLightMap(this.rasterizer, i);
			}
		}
		int[] pixelArray = new int[this.width * this.height];
		// Shapes are collected after the light maps are filled, and drawables is a snapshot of
		// shapes with the floor first.
		this.collectShapes(this.scene, Matrix4.identity());
		this.drawables = new IndexedFaceData[this.shapes.size()];
		for (int count = 0; count < this.drawables.length; count++) {
			this.drawables[count] = (IndexedFaceData) this.shapes.get(count);
		}
		
		// combine the light maps
		this.rasterizer.combineLightMaps();
		int destPixarOffset = 0;
		int counter51 = 0;
		// Each combined cell is scaled by 255 and rounded, so 0.5 becomes 128. Rows advance by
		// width, so the cells fill the top-left cellWidth by cellHeight corner and the rest stays
		// 0.
		for (int y = 0; y < this.rasterizer.cellHeight; y++) {
			for (int x = 0; x < this.rasterizer.cellWidth; x++) {
					pixelArray[destPixarOffset + x] = Math.round(rasterizer.combined[y][x] * 0xFF);
					if (pixelArray[destPixarOffset + x] == 51)
						counter51++;
			}
			destPixarOffset += this.width;
		}
		// smooth out the edges
		pixelArray = this.smoothColors(pixelArray);
		System.out.println("***********************count51 "+counter51);
		// The MemoryImageSource reads from offset 0 with a scan width of width; the image comes
		// from an AWT Label's createImage.
		this.image = (new Label()).createImage(new MemoryImageSource(this.width, this.height, pixelArray, 0, this.width));
		if (this.camera != null && this.image != null) {
			this.camera.setImage(this.image);
		}
		return this.image;
	}


	/**
	 * A box blur over the cell grid. Each pixel becomes the average of itself, its right
	 * neighbour, the pixel below and the one below-right, and is then converted to opaque gray.
	 * Edge pixels average whichever of those exist. Entries outside the grid stay 0, which is
	 * fully transparent.
	 */
	private int[] smoothColors(int[] pixels) {
		int[] smoothed = new int[pixels.length];
		int total_end = rasterizer.cellHeight - 1;
		int horiz_end = rasterizer.cellWidth - 1;
		int i1 = 0;
		int i2 = 0;
		int i3 = 0;
		int i4 = 0;
		int pixel = 0;
		int color_index = 0;
		int bottom_row = this.width;

		// every row except the last
		for (int row = 0; row < total_end; row++) {
			// every column except the last
			for (int col = 0; col < horiz_end; col++) {
				i1 = pixels[color_index + col];
				i2 = pixels[color_index + col + 1];
				i3 = pixels[bottom_row + col];
				i4 = pixels[bottom_row + col + 1];
				// For example 100, 120, 80 and 100 sum to 400, giving 100.
				pixel = (i1 + i2 + i3 + i4) / 4;
				smoothed[color_index + col] = argb(pixel, pixel, pixel);
			}
			// right most column pixel
			pixel = (pixels[color_index + horiz_end] + pixels[bottom_row + horiz_end]) / 2;
			smoothed[color_index + horiz_end] = argb(pixel, pixel, pixel);
			color_index += this.width;
			bottom_row += this.width;
		}

		// bottom row
		for (int col = 0; col < horiz_end; col++) {
			i1 = pixels[color_index + col];
			i2 = pixels[color_index + col + 1];
			pixel = (i1 + i2) / 2;
			smoothed[color_index + col] = argb(pixel, pixel, pixel);
		}
		// bottom right hand pixel
		pixel = pixels[color_index + horiz_end];
		smoothed[color_index + horiz_end] = argb(pixel, pixel, pixel);
		return smoothed;
	}


	/**
	 * Puts the channels into an opaque pixel, so argb(128, 128, 128) gives 0xFF808080; values
	 * above 255 would spill into the next channel.
	 */
	private static int argb(int red, int green, int blue) {
		//given a (r, g, b) value, return a corresponding ARGB color value
		int pixel = 0xFF000000; // opaque
		pixel |= (red << 16);
		pixel |= (green << 8);
		pixel |= blue;
		return pixel;
	}


	/**
	 * Recursively gathers the world-space points of Coordinate nodes as float arrays added to
	 * coords. A node is counted only when it or an ancestor is selected or named name. The filter
	 * is not consulted, and every Switch child is visited.
	 */
	private static void collectGeometry(NamedNode scene_node, Matrix4 transform, ArrayList coords, String name, boolean in_selected_shape) {
		if (scene_node == null) {
			return;
		}
		String scene_node_type = scene_node.getType();
		if (scene_node_type == null || scene_node_type.equals("")) {
			return;
		}
		String node_def = scene_node.getName() == null ? "" : scene_node.getName();
		// allows geometry collection if parent node is of the name passed in
		boolean selected_shape = in_selected_shape || (name != null && node_def.equals(name));
		if (scene_node_type.equals("Transform")) {
			TransformNode transform_node = (TransformNode) scene_node;
			NamedNode[] children = transform_node.getChildren();
			int children_length = children == null ? 0 : children.length;
			if (children_length == 0) {
				return;
			}
			Matrix4 matrix = Matrix4.compose(transform_node.getCenter(), transform_node.getScale(),
					transform_node.getScaleOrientation(), transform_node.getRotation(),
					transform_node.getTranslation());
			transform.multiply(matrix);
			for (int j = 0; j < children_length; j++) {
				collectGeometry(children[j], new Matrix4(transform), coords, name, selected_shape);
			}
		} else if (scene_node_type.equals("Group")) {
			GroupNode group_node = (GroupNode) scene_node;
			NamedNode[] array = group_node.getChildren();
			int children_length = array == null ? 0 : array.length;
			if (children_length == 0) {
				return;
			}
			for (int j = 0; j < children_length; j++) {
				collectGeometry(array[j], new Matrix4(transform), coords, name, selected_shape);
			}
		} else if (scene_node_type.equals("Switch")) {
			SwitchNode switch_node = (SwitchNode) scene_node;
			NamedNode[] array = switch_node.getChildren();
			int children_length = array == null ? 0 : array.length;
			if (children_length == 0) {
				return;
			}
			for (int j = 0; j < children_length; j++) {
				collectGeometry(array[j], new Matrix4(transform), coords, name, selected_shape);
			}
		} else if (scene_node_type.equals("Shape")) {
			SceneBinding shape_node = (SceneBinding) scene_node;
			SceneNode appearance_geom_child = shape_node.getGeometry();
			// The same transform is passed without copying, since the Shape, geometry and
			// Coordinate branches only read it.
			collectGeometry(appearance_geom_child, transform, coords, name, selected_shape);
		} else if (scene_node_type.equals("IndexedFaceSet")) {
			GeometryNode geometry = (GeometryNode) scene_node;
			collectGeometry(geometry.getCoordinate(), transform, coords, name, selected_shape);
		} else if (scene_node_type.equals("IndexedLineSet")) {
			// collect from the line set's coordinate node
			SceneProperty line_set = (SceneProperty) scene_node;
			collectGeometry(line_set.getCoordinate(), transform, coords, name, selected_shape);
		} else if (scene_node_type.equals("Coordinate")) {
			CoordinateNode coord_node = (CoordinateNode) scene_node;
			// collect the geometry only inside a selected node
			if (selected_shape) {
				float[] coordinates = coord_node.getValues();
				// The count passed is in points, so 9 floats give 3 points.
				coords.add(transform.transformPointArray(coordinates, coordinates.length / 3));
			}
		}
	}


	/**
	 * An empty list gives a default Bounds3D. Arrays totalling fewer than three floats give null.
	 */
	private static Bounds3D mergeBounds(ArrayList coords) {
		// Concatenates all arrays and scans them as x, y, z triples for the minimum and maximum on
		// each axis.
		int shapes_count = coords.size();
		if (shapes_count == 0) {
			return new Bounds3D();
		}
		int total_size = 0;
		for (int i = 0; i < shapes_count; i++) {
			Object object = coords.get(i);
			float[] array = (float[]) object;
			total_size += array.length;
		}
		
		// merge into one floatarray
		float[] merged_coords = new float[total_size];
		int total = 0;
		for (int i = 0; i < shapes_count; i++) {
			Object object = coords.get(i);
			float[] array = (float[]) object;
			System.arraycopy(array, 0, merged_coords, total, array.length);
			total += array.length;
		}
		int floor_ptr_count = total / 3;
		if (floor_ptr_count == 0) {
			return null;
		}
		float x1 = merged_coords[0];
		float x2 = merged_coords[0];
		float y1 = merged_coords[1];
		float y2 = merged_coords[1];
		float z1 = merged_coords[2];
		float z2 = merged_coords[2];
		
		// The scan starts at the second point, and the end bound drops leftover floats that do not
		// make a full triple.
		for(int i = 3, end = floor_ptr_count * 3; i < end; i += 3) {
			// calculate unions
			if(merged_coords[i] < x1) {
				// new left
				x1 = merged_coords[i];
			} else if(merged_coords[i] > x2) {
				//new right
				x2 = merged_coords[i];
			}
			
			if(merged_coords[i + 1] < y1) {
				// new vertical min
				y1 = merged_coords[i + 1];
			} else if(merged_coords[i + 1] > y2) {
				// new vertical max
				y2 = merged_coords[i + 1];
			}
			
			if(merged_coords[i + 2] < z1) {
				// new front
				z1 = merged_coords[i + 2];
			} else if(merged_coords[i + 2] > z2) {
				// new back
				z2 = merged_coords[i + 2];
			}
		}
		// For example, points (0, 0, 0) and (2, 1, -3) give Bounds3D(0, 0, -3, 2, 1, 3).
		return new Bounds3D(x1, y1, z1, x2 - x1, y2 - y1, z2 - z1);
	}



	/**
	 * Finds the vertices' extent on each axis and passes the minimum y as top and the y range as
	 * height; nothing is set when the image size is zero or there are no vertices.
	 */
	private void fitViewBounds(float[][] vertices) {
		int verticesLen = 0;
		float minX, maxX, minY, maxY, minZ, maxZ;
		minX = maxX = minY = maxY = minZ = maxZ = 0;
		// calculate vertex bounds:
		if (vertices != null && (this.width != 0 && this.height != 0) && (verticesLen = vertices.length) != 0) {
			minX = maxX = vertices[0][0];
			minY = maxY = vertices[0][1];
			minZ = maxZ = vertices[0][2];
			for (int i = 1; i < verticesLen; i++) {
				if (vertices[i][0] < minX) {
					minX = vertices[i][0];
				} else if (vertices[i][0] > maxX) {
					maxX = vertices[i][0];
				}
				if (vertices[i][1] < minY) {
					minY = vertices[i][1];
				} else if (vertices[i][1] > maxY) {
					maxY = vertices[i][1];
				}
				if (vertices[i][2] < minZ) {
					minZ = vertices[i][2];
				} else if (vertices[i][2] > maxZ) {
					maxZ = vertices[i][2];
				}
			}
			this.fitViewBoundsToExtents(minY, maxY - minY, minX, maxX, minZ, maxZ);
		}
	}


	// widens the floor extents to the image aspect ratio and stores them as the view bounds
	private void fitViewBoundsToExtents(double topY, double height, float leftX, float rightX, float backZ, float frontZ) {
		float aspect_ratio = (float) this.width / this.height;
		float depth;
		float width = rightX - leftX;
		depth = frontZ - backZ;
		float new_width;
		float new_depth;
		float floor_aspect = width / depth;
		if (floor_aspect < aspect_ratio) {
			new_depth = depth;
			new_width = new_depth * aspect_ratio;
		} else {
			new_width = width;
			new_depth = width / aspect_ratio;
		}

		this.viewBounds = new Bounds3D(leftX, topY, backZ, new_width, height, new_depth);
	}
}
