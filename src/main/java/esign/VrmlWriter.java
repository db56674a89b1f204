/*
 * Writes the root nodes of an X3DBrowser scene as VRML 2.0 text to a file or URL. saveTo opens the
 * stream, writeScene prints the header and walks the root nodes, and writeNode recursively prints
 * each node as a braced block of named fields, using small static helpers for the values.
 * Indentation is shared instance state: blockSize counts open braces and updateIndent rebuilds the
 * tab prefix from it, so each increment needs a matching decrement. A name table that lives for
 * one save lets a repeated named node come out as USE instead of a second DEF. Node types outside
 * the handled set are logged and written as an empty block.
 */
package esign;

import com.belretra.util.Log;
import com.belretra.util.Utilities;
import com.belretra.x3d.BackgroundNode;
import com.belretra.x3d.TouchSensorNode;
import com.belretra.x3d.TextureCoordinateNode;
import com.belretra.x3d.CoordinateNode;
import com.belretra.x3d.GeometryNode;
import com.belretra.x3d.GroupNode;
import com.belretra.x3d.ImageNode;
import com.belretra.x3d.MaterialNode;
import com.belretra.x3d.SwitchNode;
import com.belretra.x3d.NamedNode;
import com.belretra.x3d.NavigationInfo;
import com.belretra.x3d.NodeContainer;
import com.belretra.x3d.DirectionalLightNode;
import com.belretra.x3d.SceneBinding;
import com.belretra.x3d.SceneProperty;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.ViewpointNode;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public final class VrmlWriter {
	private X3DBrowser browser;

	/**
	 * When false, the indent stays empty at every depth. Nothing shown here changes it from true.
	 */
	private boolean indenting = true;
	/**
	 * Current brace nesting depth. For example, a value of 2 makes the indent two tab characters.
	 */
	private int blockSize = 0;
	private String indent = "";

	public VrmlWriter(X3DBrowser paramX3DBrowser) {
		browser = paramX3DBrowser;
	}

	/**
	 * The prefix is rebuilt from scratch on each call, one tab per level, instead of being
	 * adjusted by one.
	 */
	private void updateIndent() {
		indent = "";
		if (indenting)
			for (int i = 0; i < blockSize; i++)
				indent = (indent + "\t");
	}

	/**
	 * A plain path is made absolute and written as a file. Anything else is treated as a URL and
	 * written through its connection's output stream. Returns false, after logging any exception,
	 * when opening or writing fails.
	 */
	public final boolean saveTo(String url) {
		OutputStream stream = null;
		try {
			if (!Utilities.isUrl(url)) {
				String str2 = Utilities.toAbsolutePath(url);
				stream = new FileOutputStream(str2);
			} else {
				URL localURL = new URL(url);
				URLConnection localURLConnection = localURL.openConnection();
				// URLConnection only gives an output stream after doOutput is set; without it,
				// getOutputStream throws ProtocolException, which would be caught below and
				// logged.
				localURLConnection.setDoOutput(true);
				stream = localURLConnection.getOutputStream();
			}

			BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(stream);
			PrintStream localPrintStream = new PrintStream(localBufferedOutputStream);
			writeScene(browser.getRootNodes(), localPrintStream);
			// Closing the PrintStream flushes the buffer into the underlying stream; without it,
			// output can stay in the buffer. checkError then tells whether any write failed.
			localPrintStream.close();
			return !localPrintStream.checkError();
		} catch (Exception localException) {
			Log.error("error writing " + url);
			Log.error(localException);
			return false;
		} finally {
			// The raw stream is closed here as well, which covers failures that happen before the
			// PrintStream exists. Exceptions from this close are ignored.
			if (stream != null)
				try {
					stream.close();
				} catch (Exception localCloseException) {
				}
		}
	}

	private void writeScene(NamedNode[] paramArrayOfX3DNode, PrintStream paramPrintStream) {
		String str1 = "#VRML V2.0 utf8";
		// Depth is reset for each save. A save that failed inside writeNode would otherwise leave
		// blockSize raised and shift the indentation of the next file.
		this.blockSize = 0;
		updateIndent();

		paramPrintStream.println(str1);
		// Maps each DEF name to its node for this save only, so USE references never point into
		// another file.
		Hashtable localHashtable = new Hashtable();

		if (paramArrayOfX3DNode != null)
			for (int i = 0; i < paramArrayOfX3DNode.length; i++)
				writeNode(paramArrayOfX3DNode[i], paramPrintStream, localHashtable);
	}

	private void writeNode(NamedNode paramX3DNode, PrintStream paramPrintStream,
	                       Hashtable paramHashtable) {
		if (paramX3DNode == null) {
			return;
		}
		String str1;
		// A named node already stored under this name, and equal to the stored node, is written
		// only as "USE name" with no body. A different node with the same name gets a fresh DEF
		// and replaces the table entry.
		if ((str1 = paramX3DNode.getName()) != null) {
			NamedNode localX3DNode;
			if (((localX3DNode = (NamedNode) paramHashtable.get(str1)) != null) &&
					(localX3DNode.equals(paramX3DNode))) {
				paramPrintStream.println("USE " + str1);
				return;
			}
			// The DEF prefix goes on the same line as the type, for example "DEF box Transform".
			paramPrintStream.print("DEF " + str1 + " ");
			paramHashtable.put(str1, paramX3DNode);
		}

		String str2 = paramX3DNode.getType();
		paramPrintStream.println(str2);
		// The opening brace sits at the current depth, and the depth then rises so each field line
		// gets one more tab than the brace.
		paramPrintStream.println(this.indent + "{");
		this.blockSize += 1;
		updateIndent();

		// Fields are chosen by the type string, and the node is cast to the matching class. A node
		// whose class does not match its type throws ClassCastException, which saveTo catches and
		// reports as a failed save.
		if ((str2 = paramX3DNode.getType()).equals("Appearance")) {
			NodeContainer localNodeContainer = (NodeContainer) paramX3DNode;
			paramPrintStream.print(this.indent + "material ");
			writeNodeField(localNodeContainer.getMaterial(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "texture ");
			writeNodeField(localNodeContainer.getTexture(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
		} else if (str2.equals("Background")) {
			BackgroundNode localBackgroundNode = (BackgroundNode) paramX3DNode;
			paramPrintStream.print(this.indent + "backUrl ");
			String[] arrayOfString;
			// A missing URL becomes a null array, which writeStringArray prints as "[ ]". A single
			// URL is printed bare, in quotes.
			if (localBackgroundNode.getUrl() == null)
				arrayOfString = null;
			else
				arrayOfString = new String[]{localBackgroundNode.getUrl()};
			writeStringArray(arrayOfString, paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "skyColor ");
			writeColor(localBackgroundNode.getColor(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("Coordinate")) {
			CoordinateNode localCoordinateNode;
			localCoordinateNode = (CoordinateNode) paramX3DNode;
			paramPrintStream.print(this.indent + "point ");
			writeVector3Array(localCoordinateNode.getValues(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("DirectionalLight")) {
			DirectionalLightNode localDirectionalLight;
			localDirectionalLight = (DirectionalLightNode) paramX3DNode;
			paramPrintStream.print(this.indent + "color ");
			writeColor(localDirectionalLight.getColor(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "direction ");
			writeVector3(localDirectionalLight.getNodeDirection(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "intensity ");
			// Plain numeric fields use PrintStream's default number formatting; for a float, for
			// example, this gives "0.8".
			paramPrintStream.print(localDirectionalLight.getIntensity());
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "on ");
			writeBoolean(localDirectionalLight.isOn(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("Group")) {
			GroupNode localGroupNode = (GroupNode) paramX3DNode;
			paramPrintStream.print(this.indent + "children ");
			// Child nodes are written through writeNodeArray, which calls writeNode again, so
			// nesting depth follows the scene tree.
			writeNodeArray(localGroupNode.getChildren(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
		} else if (str2.equals("ImageTexture")) {
			ImageNode localImageNode = (ImageNode) paramX3DNode;
			paramPrintStream.print(this.indent + "url ");
			String[] arrayOfString;
			if (localImageNode.getUrl() == null)
				arrayOfString = null;
			else
				arrayOfString = new String[]{localImageNode.getUrl()};
			writeStringArray(arrayOfString, paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("IndexedFaceSet")) {
			GeometryNode localGeometry2;
			localGeometry2 = (GeometryNode) paramX3DNode;
			paramPrintStream.print(this.indent + "coord ");
			writeNodeField(localGeometry2.getCoordinate(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "texCoord ");
			writeNodeField(localGeometry2.getTexCoord(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "ccw ");
			writeBoolean(localGeometry2.isCcw(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "coordIndex ");
			writeIntArray(localGeometry2.getIndices(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "creaseAngle ");
			paramPrintStream.print(localGeometry2.getCreaseAngle());
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "solid ");
			writeBoolean(localGeometry2.isSolid(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "texCoordIndex ");
			writeIntArray(localGeometry2.getTexCoordIndices(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("IndexedLineSet")) {
			SceneProperty localSceneProperty;
			localSceneProperty = (SceneProperty) paramX3DNode;
			paramPrintStream.print(this.indent + "coord ");
			writeNodeField(localSceneProperty.getCoordinate(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "coordIndex ");
			writeIntArray(localSceneProperty.getIndices(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("Material")) {
			MaterialNode localMaterial2;
			localMaterial2 = (MaterialNode) paramX3DNode;
			paramPrintStream.print(this.indent + "diffuseColor ");
			writeColor(localMaterial2.getDiffuseColor(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "emissiveColor ");
			writeColor(localMaterial2.getEmissiveColor(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "transparency ");
			paramPrintStream.print(localMaterial2.getTransparency());
			paramPrintStream.println();
		} else if (str2.equals("NavigationInfo")) {
			NavigationInfo localNavigationInfo;
			localNavigationInfo = (NavigationInfo) paramX3DNode;
			paramPrintStream.print(this.indent + "headlight ");
			writeBoolean(localNavigationInfo.isHeadlight(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("Shape")) {
			SceneBinding localSceneBinding;
			localSceneBinding = (SceneBinding) paramX3DNode;
			paramPrintStream.print(this.indent + "appearance ");
			writeNodeField(localSceneBinding.getAppearance(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "geometry ");
			writeNodeField(localSceneBinding.getGeometry(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
		} else if (str2.equals("Switch")) {
			SwitchNode localSwitchNode;
			localSwitchNode = (SwitchNode) paramX3DNode;
			paramPrintStream.print(this.indent + "whichChoice ");
			paramPrintStream.print(localSwitchNode.getWhichChoice());
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "choice ");
			// The Switch's children are written under the VRML field name "choice".
			writeNodeArray(localSwitchNode.getChildren(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
		} else if (str2.equals("TextureCoordinate")) {
			TextureCoordinateNode localTextureCoordinateNode;
			localTextureCoordinateNode = (TextureCoordinateNode) paramX3DNode;
			paramPrintStream.print(this.indent + "point ");
			writeVector2Array(localTextureCoordinateNode.getValues(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("TouchSensor")) {
			TouchSensorNode localTouchSensorNode;
			localTouchSensorNode = (TouchSensorNode) paramX3DNode;
			paramPrintStream.print(this.indent + "enabled ");
			writeBoolean(localTouchSensorNode.getEnabled(), paramPrintStream);
			paramPrintStream.println();
		} else if (str2.equals("Transform")) {
			TransformNode localTransformNode;
			localTransformNode = (TransformNode) paramX3DNode;
			paramPrintStream.print(this.indent + "center ");
			writeVector3(localTransformNode.getCenter(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "rotation ");
			writeRotation(localTransformNode.getRotation(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "scale ");
			writeVector3(localTransformNode.getScale(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "scaleOrientation ");
			writeRotation(localTransformNode.getScaleOrientation(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "translation ");
			writeVector3(localTransformNode.getTranslation(), paramPrintStream);

			paramPrintStream.println();
			paramPrintStream.print(this.indent + "children ");
			writeNodeArray(localTransformNode.getChildren(), paramPrintStream, paramHashtable);
			paramPrintStream.println();
		} else if (str2.equals("Viewpoint")) {
			ViewpointNode localViewpoint2;
			localViewpoint2 = (ViewpointNode) paramX3DNode;
			paramPrintStream.print(this.indent + "fieldOfView ");
			paramPrintStream.print(localViewpoint2.getFieldOfView());
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "orientation ");
			writeRotation(localViewpoint2.getOrientation(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "position ");
			writeVector3(localViewpoint2.getPosition(), paramPrintStream);
			paramPrintStream.println();
			paramPrintStream.print(this.indent + "description ");
			// The text goes out between quotes with backslashes and quotes escaped. A null
			// description is written as null inside the quotes.
			paramPrintStream.print("\"" + String.valueOf(localViewpoint2.getDescription())
					.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
			paramPrintStream.println();
		} else {
			// An unknown type still gets its type line and empty braces; only its fields are
			// missing, and an error is logged.
			Log.error("Can't write fields for X3DNode, type '" + str2 + "' is unkown");
		}
		// Depth is lowered before the closing brace is printed, so the brace lines up with its
		// opening brace.
		this.blockSize -= 1;
		updateIndent();
		paramPrintStream.println(this.indent + "}");
	}

	private static void writeBoolean(boolean paramBoolean, PrintStream paramPrintStream) {
		if (paramBoolean) {
			paramPrintStream.print("TRUE");
		} else {
			paramPrintStream.print("FALSE");
		}
	}

	private static void writeColor(Color paramColor, PrintStream paramPrintStream) {
		// Each 0–255 channel is scaled to the 0–1 range. For example, the color (255, 128, 0)
		// prints as "1.0 0.5019608 0.0".
		float f1 = (float) (paramColor.getRed() / 255.0D);
		float f2 = (float) (paramColor.getGreen() / 255.0D);
		float f3 = (float) (paramColor.getBlue() / 255.0D);

		paramPrintStream.print(f1 + " " + f2 + " " + f3);
	}

	private void writeNodeField(NamedNode paramX3DNode, PrintStream paramPrintStream,
	                            Hashtable paramHashtable) {
		// A null node field prints NULL and a line break. The caller then prints another line
		// break, as it also does after a written node's closing brace.
		if (paramX3DNode == null)
			paramPrintStream.println("NULL");
		else
			writeNode(paramX3DNode, paramPrintStream, paramHashtable);
	}

	/**
	 * Prints the four components in the order x y z angle, separated by spaces.
	 */
	private static void writeRotation(AxisAngle2 paramRotation, PrintStream paramPrintStream) {
		paramPrintStream.print(paramRotation.x + " " + paramRotation.y + " " +
				paramRotation.z + " " + paramRotation.angle);
	}

	private static void writeVector3(Vector32 paramVector3, PrintStream paramPrintStream) {
		paramPrintStream.print(paramVector3.x + " " + paramVector3.y + " " + paramVector3.z);
	}

	/**
	 * A single value is printed without brackets. For example, {7} gives " 7", {0, 1, 2} gives "[
	 * 0 1 2 ]", and a null or empty array gives "[ ]".
	 */
	private static void writeIntArray(int[] paramArrayOfInt, PrintStream paramPrintStream) {
		int i = 0;
		if (paramArrayOfInt != null)
			i = paramArrayOfInt.length;

		if (i != 1)
			paramPrintStream.print("[");

		for (int j = 0; j < i; j++)
			paramPrintStream.print(" " + paramArrayOfInt[j]);

		if (i != 1)
			paramPrintStream.print(" ]");
	}

	/**
	 * With exactly one node, the node is written inline after the field name. Otherwise "[" ends
	 * its line, each node is written on its own line starting at the current indent, and "]"
	 * closes at that indent. A null or empty array gives "[" followed by the indented "]".
	 */
	private void writeNodeArray(NamedNode[] paramArrayOfX3DNode, PrintStream paramPrintStream,
	                            Hashtable paramHashtable) {
		int i = 0;
		if (paramArrayOfX3DNode != null)
			i = paramArrayOfX3DNode.length;

		if (i != 1)
			paramPrintStream.println("[");

		for (int j = 0; j < i; j++) {
			if (i != 1)
				paramPrintStream.print(this.indent);
			writeNode(paramArrayOfX3DNode[j], paramPrintStream, paramHashtable);
		}

		if (i != 1)
			paramPrintStream.print(this.indent + "]");
	}

	private static void writeStringArray(String[] paramArrayOfString, PrintStream paramPrintStream) {
		int i = 0;
		if (paramArrayOfString != null)
			i = paramArrayOfString.length;

		// Same bracket rule as the other array writers: one string prints bare, and zero strings
		// (including a null array) print as "[ ]". Each string is wrapped in quotes with a leading
		// space.
		if (i != 1)
			paramPrintStream.print("[");

		for (int j = 0; j < i; j++) {
			paramPrintStream.print(" ");
			paramPrintStream.print("\"" + paramArrayOfString[j] + "\"");
		}

		if (i != 1)
			paramPrintStream.print(" ]");
	}

	private static void writeVector2Array(float[] paramArrayOfFloat, PrintStream paramPrintStream)
	{
		int i = 0;
		if (paramArrayOfFloat != null) {
			// Values are read as x,y pairs, and a trailing odd value is ignored. For example, 5
			// floats give 2 pairs.
			i = paramArrayOfFloat.length / 2;
		}

		String str = " ";
		if (i != 1) {
			str = ", ";
			paramPrintStream.print("[ ");
		}

		// j walks the flat array two values per pair. In the bracketed form every pair, including
		// the last, is followed by ", ". For example, {0, 0, 1, 0} prints "[ 0.0 0.0, 1.0 0.0, ]".
		int j = 0; for (int k = 0; k < i; k++) {
			paramPrintStream.print(paramArrayOfFloat[j] + " " +
					paramArrayOfFloat[(j + 1)] + str);
			j += 2;
		}

		if (i != 1)
			paramPrintStream.print("]");
	}

	private static void writeVector3Array(float[] paramArrayOfFloat, PrintStream paramPrintStream)
	{
		int i = 0;
		if (paramArrayOfFloat != null) {
			// Values are read as x,y,z triples, and up to two leftover values are ignored. For
			// example, 7 floats give 2 points.
			i = paramArrayOfFloat.length / 3;
		}

		String str = " ";
		if (i != 1) {
			str = ", ";
			paramPrintStream.print("[ ");
		}

		// j advances three values per point. The one-point case prints "x y z " with no brackets,
		// and more points print each triple followed by ", " inside "[ ... ]".
		int j = 0; for (int k = 0; k < i; k++) {
			paramPrintStream.print(paramArrayOfFloat[j] + " " +
					paramArrayOfFloat[(j + 1)] + " " +
					paramArrayOfFloat[(j + 2)] + str);
			j += 3;
		}

		if (i != 1)
			paramPrintStream.print("]");
	}
}
