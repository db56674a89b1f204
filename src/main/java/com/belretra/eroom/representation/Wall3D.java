/*
 * Builds and refreshes the 3D mesh of a wall as an indexed face set under a switch and transform
 * node. update loads a shape template once. On each call it then sizes the vertex,
 * texture-coordinate and index arrays for the current component count, copies the box template,
 * raises the floor polygon to full height, and calls substractWallComponents to add faces around
 * each component's opening. It then pushes the wall's rotation, translation, texture URL and
 * diffuse colour to the scene, and replaces the geometry node when components have been removed.
 * Child representations hang under the shared group, and detaching one refreshes the wall.
 */
package com.belretra.eroom.representation;

import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.util.Log;
import com.belretra.util.Utilities;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.SceneBinding;

import esign.DoubleRectangle;

import java.util.Vector;

/**
 * 3D representation of a wall.
 *
 * Uses IFS (IndexedFaceSet) node from X3D specification to construct the
 * geometry.
 *
 * Assumes that walls are vertical.
 */
public class Wall3D extends Representation3D implements WallRepresentation
{
	private Wall wall;

	// node under which we store our shapes
	private SwitchNode switchNode;
	/**
	 * Parent of wallShape and of child representations' nodes, and the switch's only child.
	 */
	private GroupNode group;
	private SceneBinding wallShape;

	// Each face of a wall has four points 

	// Terminology:
	// side - rectangular face of a wall that is visible
	// top - small side of a wall component
	// niche - hole in the wall component
	//
	// The approach is that we have a template of index array indices that is valid for a wall with no components
	// With wall components, the faces around each component, its niche and the divider to the next component
	// are appended after the template
	
	
	private float[] vertices;
	/**
	 * Pairs of u, v values: the 16 pairs from createTexCoordinates first, then the entries for
	 * each component.
	 */
	private float[] texCoords;
	private int[] coordIndex;
	/**
	 * Six quads of the plain box, each with four vertex indices and a -1 end mark. With the
	 * four-point polygon that totalPoints assumes, vertices 0-3 are the floor and 4-7 the same
	 * points raised, as extrude lays them out.
	 */
	private static int[] coordIndexTemplate =
	{
		0, 1, 2, 3, -1,
		5, 1, 0, 4, -1,
		7, 6, 5, 4, -1,
		7, 3, 2, 6, -1,
		4, 0, 3, 7, -1,
		6, 2, 1, 5, -1
	};
	private int[] texCoordIndex;
	/**
	 * Texture indices face by face, in the same order as coordIndexTemplate; entries 8-11 and
	 * 12-15 are the long-side pairs from createTexCoordinates.
	 */
	private static int[] texCoordIndexTemplate =
	{
		0, 1, 2, 3, -1,
		4, 5, 6, 7, -1,
		3, 2, 1, 0, -1,
		4, 5, 6, 7, -1,
		8, 9, 10, 11, -1,
		12, 13, 14, 15, -1
	};

	/**
	 * Set whenever the geometry node is new; the Java3D branch of update re-adds the shape once
	 * and clears it.
	 */
	private boolean geometryDirty = true;
	private boolean java3dBrowser = false;

	// To know when wall components get deleted
	private int previousComponentCount = 0;

	public Wall3D(Wall wall)
	{
		super(wall);
		this.wall = wall;
	}

	/**
	 * Child nodes go into group, inside the switch, so hiding the wall hides them too. Nothing is
	 * done until both nodes exist.
	 */
	@Override
	protected final void attachChild(Representation3D representation)
	{
		if ((node != null) && (representation.node != null))
		{
			group.addChild(representation.node);
		}
	}

	@Override
	protected final void detachChild(Representation3D representation)
	{
		if ((node != null) && (representation.node != null))
		{
			group.removeChild(representation.node);
			update();
		}
	}

	/**
	 * Overriden so that also the geometry is managed
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// Switch choice 0 shows the group and -1 shows nothing; the visible flag skips choices
		// that would not change.
		if (visible)
		{
			if (!this.visible)
			{
				switchNode.setWhichChoice(0);
				this.visible = true;
			}
		} else
		{
			if (this.visible)
			{
				switchNode.setWhichChoice(-1);
				this.visible = false;
			}
		}
	}

	@Override
	public void update()
	{
		if (node == null)
		{
			String shapeFile = Utilities.getResource("/x3d/EmptyShape.wrl").toString();
			NamedNode[] body = null;

			// The browser is recognised by class name, and only that browser gets the
			// remove-and-re-add step at the end of update.
			if (browser.getClass().getName().equals("com.belretra.x3d.java3d.Java3DBrowser"))
			{
				java3dBrowser = true;
			}

			try
			{
				body = browser.loadRootNodes(shapeFile);
			} catch (Exception ex)
			{
				// Returning here leaves node null, so the next update tries the load again.
				Log.log(2L, "error loading " + shapeFile);
				return;
			}

			// The template's first root node must be the shape that carries the appearance,
			// texture and material.
			wallShape = (SceneBinding) body[0];
			NodeContainer content = wallShape.getAppearance();

			ImageNode imageTexture = content.getTexture();
			imageTexture.setUrl(wall.getFrontTexture());
			content.setTexture(imageTexture);

			MaterialNode material = content.getMaterial();
			material.setDiffuseColor(wall.getFrontColor());

			wallShape.getGeometry();

			group = browser.createGroup();
			group.addChild(wallShape);

			switchNode = browser.createSwitch();
			NamedNode[] children =
			{
				group
			};
			switchNode.setChildren(children);
			switchNode.setWhichChoice(0);

			// The transform holds the wall's placement; the switch and group sit under it.
			node = browser.createTransform();
			node.addChild(switchNode);

			attachNode();

			geometryDirty = true;
		}

		// update shape
		double wallWidth = wall.getWidthInternal();
		double wallHeight = wall.getHeightInternal();
		double wallDepth = wall.getDepthInternal();
		double[][] points = wall.getLocalWallPolygon();

		// we calculate the size of the arrays where to store vertex positions,
		// texture coordinates and face indices
		int componentCount = wall.getWallComponents().size();
		int totalPoints = 8;
		int totalTexPoints = 16;
		int totalFaces = 6;
		if (componentCount > 0)
		{
			// extra points
			// 4 points per small side
			int smallSidePoints = (componentCount * 4 * 6);
			// 4 points per connected side if more than one wall components
			int connectedSidePoints = 4 * (componentCount - 1);
			// 2 additional texture points for each of the
			// n - 1 connecting sides
			int extraIndices = (componentCount - 1) * 2;
			// 8 niche texture coordinates per wall component
			int nicheCoordinates = componentCount * 4 * 2;

			totalPoints += smallSidePoints + connectedSidePoints;
			totalTexPoints += nicheCoordinates + extraIndices;
			totalFaces = 4 + componentCount * 20;
		}
		// Three floats per vertex.
		vertices = new float[totalPoints * 3];


		// Five ints per face: four indices and a -1.
		coordIndex = new int[totalFaces * 5];
		// 2 texture coordinates per one point
		texCoords = new float[totalTexPoints * 2];
		texCoordIndex = new int[totalFaces * 5];

		// The template fills faces 0-5. With components, faces 4 and 5 are later overwritten,
		// because the first component's block starts at index 20.
		System.arraycopy(coordIndexTemplate, 0, coordIndex, 0, coordIndexTemplate.length);
		System.arraycopy(texCoordIndexTemplate, 0, texCoordIndex, 0, texCoordIndexTemplate.length);

		int pointIndex = 0;
		// The floor polygon goes in at height 0 and again raised by wallHeight, filling vertices
		// 0-7.
		extrude(points, 0, wallHeight, vertices, pointIndex);

		// texture mapping
		float[] texture = createTexCoordinates(1.0f, 1.0f, wallWidth, wallHeight, wallDepth);
		System.arraycopy(texture, 0, texCoords, 0, texture.length);

		substractWallComponents(wallWidth, wallHeight, wallDepth, 1.0f, 1.0f);

		// set matrix
		node.setRotation(wall.getRotation());
		// Placement goes on the transform, while the vertices stay in wall-local coordinates.
		node.setTranslation(wall.getTranslation());

		// update from the scene database

		NodeContainer content = wallShape.getAppearance();
		ImageNode imageTexture = content.getTexture();
		// Texture and colour are compared first, so unchanged values are not set again.
		String currentTextureURL = imageTexture.getUrl();
		String nextTextureURL = wall.getFrontTexture();
		if (!currentTextureURL.equals(nextTextureURL))
		{
			imageTexture.setUrl(nextTextureURL);
		}
		MaterialNode material = content.getMaterial();
		if (!material.getDiffuseColor().equals(wall.getFrontColor()))
		{
			material.setDiffuseColor(wall.getFrontColor());
		}

		GeometryNode geometry = (GeometryNode) wallShape.getGeometry();
		// geometry is replaced when wall components got removed
		if (componentCount < previousComponentCount)
		{

			// A fresh face set replaces the old one when the count drops, and geometryDirty makes
			// the Java3D branch re-add the shape.
			geometry = browser.createIndexedFaceSet();
			wallShape.setGeometry(geometry);

			geometryDirty = true;
		}
		previousComponentCount = componentCount;

		// New coordinate nodes are built from the arrays just filled on every update.
		TextureCoordinateNode texCoordinate = browser.createTextureCoordinate();
		texCoordinate.setValues(texCoords);
		geometry.setTexCoord(texCoordinate);

		geometry.setTexCoordIndices(texCoordIndex);

		CoordinateNode coordinate = browser.createCoordinate();
		coordinate.setValues(vertices);
		geometry.setCoordinate(coordinate);
		geometry.setIndices(coordIndex);

		// For that browser, a changed geometry node shows only after the shape is removed from the
		// group and added back.
		if (java3dBrowser)
		{
			if (geometryDirty)
			{
				group.removeChild(wallShape);
				group.addChild(wallShape);
				geometryDirty = false;
			}
		}
	}

	/**
	 * Writes each (x, z) point twice: at height w in a lower block, then at w+h in an upper block
	 * that starts points[0].length vertices later. index counts vertices, not floats. For two
	 * points at index 8, the lower vertices land at 8-9 and the upper at 10-11.
	 */
	public void extrude(double[][] points, double w, double h, float[] vertices, int index)
	{
		float[] array = vertices;
		int offset = 3 * index;
		int count = 2 * 3 * points[0].length;
		int offsetHigh = offset + (count / 2);
		int j = 0;
		for (int i = 0; i < points[0].length; i++)
		{
			array[j + offset] = (float) points[0][i];
			array[j + offsetHigh] = array[j + offset];
			j++;
			array[j + offset] = (float) w;
			array[j + offsetHigh] = (float) (array[j + offset] + h);
			j++;
			array[j + offset] = (float) points[1][i];
			array[j + offsetHigh] = array[j + offset];
			j++;
		}
	}

	/**
	 * Returns 16 u, v pairs. The first four cover floor and top, with x along the wall and the
	 * depth; the next four cover the ends, with depth and height; the last eight cover the long
	 * sides, with each floor vertex's x and the height. u1 comes from vertex 3, u2 from vertex 1
	 * and u3 from vertex 2.
	 */
	public float[] createTexCoordinates(float texScaleWidth, float texScaleHeigth, double wallWidth, double wallHeight, double wallDepth)
	{
		float heightCoord = (float) (wallHeight / texScaleHeigth);
		float depthCoord = (float) (wallDepth / texScaleWidth);

		float u0 = vertices[0 * 3 + 0] / texScaleWidth;
		float u1 = vertices[3 * 3 + 0] / texScaleWidth;
		float u2 = vertices[1 * 3 + 0] / texScaleWidth;
		float u3 = vertices[2 * 3 + 0] / texScaleWidth;

		float[] texCoordinate =
		{
			u0, 0.0f, u2, depthCoord, u3, depthCoord, u1, 0.0f,
			// vertical, no stretch
			0.0f, heightCoord, 0.0f, 0.0f, depthCoord, 0.0f, depthCoord, heightCoord,
			u0, heightCoord, u0, 0.0f, u1, 0.0f, u1, heightCoord,
			u2, heightCoord, u2, 0.0f, u3, 0.0f, u3, heightCoord,};

		return texCoordinate;
	}

	/**
	 * Adds 20 faces for each component, starting at face 4. Each component adds 24 vertices: its
	 * opening raised across its height, then two niche outlines. Between neighbouring components,
	 * a 4-vertex divider sits at the midpoint, so the cursor steps 28 vertices. lastSide and
	 * nextSide pass along the wall's left end, each divider and then the right end, so each
	 * component's faces reach from one boundary to the next.
	 */
	public void substractWallComponents(double wallWidth, double wallHeight, double wallDepth, float texScaleWidth, float texScaleHeigth)
	{
		Vector components = wall.getWallComponents();
		double[] bottom = wall.getDepthCoords();
		int componentCount = components.size();
		// With no components, the box template stands as it is.
		if (componentCount == 0)
		{
			return;
		}
		// first side
		int[] leftSide =
		{
			0, 1, 5, 4
		};
		int[] rightSide =
		{
			3, 2, 6, 7
		};
		int[] lastSide = leftSide;
		int[] nextSide = null;
		// niche has four sides
		int[] leftClipSide =
		{
			8, 12, 13, 9
		};
		// Texture-index counterparts of the two end faces.
		int[] rightClipSide =
		{
			10, 14, 15, 11
		};
		int[] lastClipSide = leftClipSide;
		int[] nextClipSide = null;

		double[][] clipPoints = new double[2][2];

		// Write cursors: vertex 8 is the first after the box, face index 20 is the fifth face, and
		// texture entry 16 follows createTexCoordinates's pairs. texCoordsIndex is that entry's
		// float offset.
		int coordinatesIndex = 8;
		int indexIndex = 20;
		int texVertexIndex = 16;
		int texCoordsIndex = texVertexIndex * 2;

		// Full-height v, used at the divider's top.
		float heightCoord = (float) (wallHeight / texScaleHeigth);

		for (int i = 0; i < componentCount; i++)
		{

			WallComponent component = (WallComponent) components.elementAt(i);
			DoubleRectangle frontShape = component.getFrontShape();

//1. substract the component from the hosting wall
			double x1 = frontShape.x;
			// The component's front rectangle in wall coordinates; the extrude below raises its
			// top outline from y to y + height.
			double y1 = frontShape.y;
			double x2 = frontShape.x + frontShape.width;
			double y2 = frontShape.y + frontShape.height;

//1.1 substract the top
			extrude(component.getTopPoints(bottom), frontShape.y, frontShape.height, vertices, coordinatesIndex);

// topPointsTexturePointCoordinates
			float texX0 = (float) (x1 / texScaleWidth);
			// Texture corners of the opening, written as (x0,y1), (x0,y0), (x1,y0), (x1,y1).
			float texY0 = (float) (y1 / texScaleHeigth);
			float texX1 = (float) (x2 / texScaleWidth);
			float texY1 = (float) (y2 / texScaleHeigth);
			texCoords[texCoordsIndex++] = texX0;
			texCoords[texCoordsIndex++] = texY1;
			texCoords[texCoordsIndex++] = texX0;
			texCoords[texCoordsIndex++] = texY0;
			texCoords[texCoordsIndex++] = texX1;
			texCoords[texCoordsIndex++] = texY0;
			texCoords[texCoordsIndex++] = texX1;
			texCoords[texCoordsIndex++] = texY1;

//1.2 substract the niche
			double[] nicheParams = component.getNicheParams();

			// Both niche outlines start at height 0 and span nicheParams[2]; they fill vertices
			// +8..+15 and +16..+23.
			extrude(component.getTopPointsNiche(0, bottom), 0, nicheParams[2], vertices, coordinatesIndex + 8);
			extrude(component.getTopPointsNiche(1, bottom), 0, nicheParams[2], vertices, coordinatesIndex + 8 + 8);

// 2. texture coordinates for the next niche face
			float nicheHeightCoord = (float) (nicheParams[2] / texScaleHeigth);
			// Four niche pairs at the opening's u range, spanning 0 to the niche height.
			texCoords[texCoordsIndex++] = texX0;
			texCoords[texCoordsIndex++] = nicheHeightCoord;
			texCoords[texCoordsIndex++] = texX0;
			texCoords[texCoordsIndex++] = 0.0f;
			texCoords[texCoordsIndex++] = texX1;
			texCoords[texCoordsIndex++] = 0.0f;
			texCoords[texCoordsIndex++] = texX1;
			texCoords[texCoordsIndex++] = nicheHeightCoord;

//2. substract multiple components
			if (i != componentCount - 1)
			{
// a. remove all connected side points if this is not the last component
				WallComponent nextComponent = (WallComponent) components.elementAt(i + 1);
				DoubleRectangle nextFrontShape = nextComponent.getFrontShape();
				// The divider sits midway across the gap: an opening ending at x 1.0 and the next
				// starting at 2.0 give 1.5.
				double halfDistance = x2 + (nextFrontShape.x - x2) / 2.0;

// divider points
				clipPoints[0][0] = halfDistance;
				// The divider runs from bottom[1] to bottom[0] across the depth at that x, and is
				// raised over the full wall height into vertices +24..+27.
				clipPoints[1][0] = bottom[1];
				clipPoints[0][1] = halfDistance;
				clipPoints[1][1] = bottom[0];
				extrude(clipPoints, 0, wallHeight, vertices, coordinatesIndex + 8 + 8 + 8);
				float texCoordinate = (float) (halfDistance / texScaleWidth);
				// Ordered like leftSide, two lower vertices then the upper ones reversed, so the
				// face lists below take either kind.
				nextSide = new int[]
				{
					coordinatesIndex + 8 + 8 + 8, coordinatesIndex + 8 + 8 + 8 + 1,
					coordinatesIndex + 8 + 8 + 8 + 3, coordinatesIndex + 8 + 8 + 8 + 2,
				};

// ...again two points of side has the same texture coordinate
				texCoords[texCoordsIndex++] = texCoordinate;
				// Two pairs at the divider's u: one at the bottom, one at the top.
				texCoords[texCoordsIndex++] = 0.0f;
				texCoords[texCoordsIndex++] = texCoordinate;
				texCoords[texCoordsIndex++] = heightCoord;
				nextClipSide = new int[]
				{
					texVertexIndex + 4 + 4, texVertexIndex + 4 + 4, texVertexIndex + 4 + 4 + 1, texVertexIndex + 4 + 4 + 1
				};
			} else
			{
				// The last component closes against the wall's right end.
				nextSide = rightSide;
				nextClipSide = rightClipSide;
			}
// now:
// b. remove one side with information about this and next wall components

			System.arraycopy(new int[]
					{
//b.sides
						// top
						lastSide[3], lastSide[0], coordinatesIndex + 0, coordinatesIndex + 4, -1,
						coordinatesIndex + 7, coordinatesIndex + 3, nextSide[0], nextSide[3], -1,
						// side
						lastSide[3], coordinatesIndex + 4, coordinatesIndex + 7, nextSide[3], -1,
						// bottom
						nextSide[2], nextSide[1], coordinatesIndex + 2, coordinatesIndex + 6, -1,
						coordinatesIndex + 5, coordinatesIndex + 1, lastSide[1], lastSide[2], -1,
						// side
						nextSide[2], coordinatesIndex + 6, coordinatesIndex + 5, lastSide[2], -1,

// c.niche
						coordinatesIndex + 0, lastSide[0], coordinatesIndex + 8, coordinatesIndex + 12, -1,
						coordinatesIndex + 15, coordinatesIndex + 11, nextSide[0], coordinatesIndex + 3, -1,
						// top
						coordinatesIndex + 0, coordinatesIndex + 12, coordinatesIndex + 15, coordinatesIndex + 3, -1,
						coordinatesIndex + 12, coordinatesIndex + 8, coordinatesIndex + 9, coordinatesIndex + 13, -1,
						// bottom
						coordinatesIndex + 12, coordinatesIndex + 13, coordinatesIndex + 14, coordinatesIndex + 15, -1,
						coordinatesIndex + 14, coordinatesIndex + 10, coordinatesIndex + 11, coordinatesIndex + 15, -1,
						// side
						coordinatesIndex + 13, coordinatesIndex + 9, coordinatesIndex + 10, coordinatesIndex + 14, -1,

//c.next niche
						coordinatesIndex + 2, nextSide[1], coordinatesIndex + 18, coordinatesIndex + 22, -1,
						coordinatesIndex + 21, coordinatesIndex + 17, lastSide[1], coordinatesIndex + 1, -1,
						// top
						coordinatesIndex + 2, coordinatesIndex + 22, coordinatesIndex + 21, coordinatesIndex + 1, -1,
						coordinatesIndex + 22, coordinatesIndex + 18, coordinatesIndex + 19, coordinatesIndex + 23, -1,
						// bottom
						coordinatesIndex + 22, coordinatesIndex + 23, coordinatesIndex + 20, coordinatesIndex + 21, -1,
						coordinatesIndex + 20, coordinatesIndex + 16, coordinatesIndex + 17, coordinatesIndex + 21, -1,
						// side
						coordinatesIndex + 23, coordinatesIndex + 19, coordinatesIndex + 16, coordinatesIndex + 20, -1,
					}, 0, coordIndex, indexIndex, 20 * 5);

			// The same 20 faces in texture-index form, written at the same face offset, so each
			// coordinate face lines up with its texture face.
			System.arraycopy(new int[]
					{
//b.sides
						// top
						lastClipSide[0], lastClipSide[3], texVertexIndex + 1, texVertexIndex + 0, -1,
						texVertexIndex + 3, texVertexIndex + 2, nextClipSide[0], nextClipSide[3], -1,
						// side
						lastClipSide[0], texVertexIndex + 0, texVertexIndex + 3, nextClipSide[3], -1,
						// bottom
						nextClipSide[2], nextClipSide[1], texVertexIndex + 2, texVertexIndex + 3, -1,
						texVertexIndex + 0, texVertexIndex + 1, lastClipSide[2], lastClipSide[1], -1,
						// side
						nextClipSide[2], texVertexIndex + 3, texVertexIndex + 0, lastClipSide[1], -1,

//c.niche
						texVertexIndex + 1, lastClipSide[3], texVertexIndex + 5, texVertexIndex + 4, -1,
						texVertexIndex + 7, texVertexIndex + 6, nextClipSide[0], texVertexIndex + 2, -1,
						// top
						texVertexIndex + 1, texVertexIndex + 4, texVertexIndex + 7, texVertexIndex + 2, -1,
						7, 6, 5, 4, -1,
						// bottom
						texVertexIndex + 4, texVertexIndex + 5, texVertexIndex + 6, texVertexIndex + 7, -1,
						4, 5, 6, 7, -1,
						// side
						texVertexIndex + 4, texVertexIndex + 5, texVertexIndex + 6, texVertexIndex + 7, -1,

//c.next niche
						texVertexIndex + 2, nextClipSide[1], texVertexIndex + 6, texVertexIndex + 7, -1,
						texVertexIndex + 4, texVertexIndex + 5, lastClipSide[2], texVertexIndex + 1, -1,
						// top
						texVertexIndex + 2, texVertexIndex + 7, texVertexIndex + 4, texVertexIndex + 1, -1,
						4, 5, 6, 7, -1,
						// bottom
						texVertexIndex + 6, texVertexIndex + 7, texVertexIndex + 4, texVertexIndex + 5, -1,
						7, 6, 5, 4, -1,
						// side
						texVertexIndex + 4, texVertexIndex + 5, texVertexIndex + 6, texVertexIndex + 7, -1
					}, 0, texCoordIndex, indexIndex, 20 * 5);

// loop settings
			lastSide = nextSide;
			// The next component starts from this boundary; the texture side is copied in reverse
			// order.
			lastClipSide[0] = nextClipSide[3];
			lastClipSide[1] = nextClipSide[2];
			lastClipSide[2] = nextClipSide[1];
			lastClipSide[3] = nextClipSide[0];

			// Advance 28 vertices, 20 faces and 10 texture entries, the amounts one component and
			// its divider fill.
			coordinatesIndex += (6 + 1) * 4;
			indexIndex += 20 * 5;
			texVertexIndex += 4 + 6;
		}
	}
}
