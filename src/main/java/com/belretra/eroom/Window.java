/*
 * A window specializes the wall component with default size, ground distance and niche depths read
 * from ApplicationConfig. All windows share one texture list, built on first construction from the
 * entries of media/door. The constructor registers parameter groups that name the component's
 * position, size and niche properties and the texture choice. Window and frame each have a texture
 * path and a color, saved as XML attributes and read back. Setting the window texture also sets
 * the frame texture.
 */
package com.belretra.eroom;

import com.belretra.eroom.undoable.ReshapeWallComponentUndoableEdit;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.KeyValuePair;
import com.belretra.util.Log;
import com.belretra.xml.XMLWriter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Window extends WallComponent {

	private String windowTexturePath = null;
	private String frameTexturePath = null;
	private Color windowColor = Color.WHITE;
	private Color frameColor = Color.WHITE;

	/**
	 * KeyValuePair(path, null) entries shared by every window and used for both window and frame
	 * choices.
	 */
	private static Vector doorTextures = null;

	public Window() {
		// Config values then override the chained defaults; a non-numeric entry throws
		// NumberFormatException.
		this(1, 0.5, 0.5);
		// default sizes
		String value;
		if ((value = ApplicationConfig.getProperty("Window.width")) != null) {
			frontShape.width = new Double(value).doubleValue();
		}
		if ((value = ApplicationConfig.getProperty("Window.height")) != null) {
			frontShape.height = new Double(value).doubleValue();
		}
		if ((value = ApplicationConfig.getProperty("Window.groundDistance")) != null) {
			frontShape.y = new Double(value).doubleValue();
		}
	}

	public Window(double width, double height, double y) {
		super(width, height, Color.darkGray);
		frontShape.y = y;
		// default niche sizes
		String value;
		// Front goes to index 1 and back to index 0. This is the mapping getFrontNiche uses while
		// closedGroupOrientation() is not positive.
		if ((value = ApplicationConfig.getProperty("Window.frontNiche")) != null) {
			nicheDepths[1] = new Double(value).doubleValue();
		}
		if ((value = ApplicationConfig.getProperty("Window.backNiche")) != null) {
			nicheDepths[0] = new Double(value).doubleValue();
		}
		if ((value = ApplicationConfig.getProperty("Window.nicheHeight")) != null) {
			nicheHeight = new Double(value).doubleValue();
		}
		// Only the first construction scans; if the folder is missing or empty, the list stays
		// empty and is not rescanned.
		if (doorTextures == null) {
			doorTextures = new Vector();
			addFiles(doorTextures, "media/door", null);
		}
		// Both paths start as the first listed entry, and File.list gives no ordering guarantee.
		if (windowTexturePath == null && doorTextures.size() > 0) {
			windowTexturePath = ((KeyValuePair) doorTextures.get(0)).getKey().toString();
		}
		if (frameTexturePath == null && doorTextures.size() > 0) {
			frameTexturePath = ((KeyValuePair) doorTextures.get(0)).getKey().toString();
		}
		// Names mirror the component's accessors such as getPositionX/setPositionX; Width and
		// Height carry the reshape undo edit class.
		ParameterGroup paramGroup = new ParameterGroup("ParameterGroup");
		paramGroup.setPrefix("Window.param.");
		paramGroup.setControllType(2);
		parameters.add(paramGroup);
		Parameter param;
		param = new Parameter("PositionX");
		paramGroup.add(param);
		param = new Parameter("PositionY");
		paramGroup.add(param);
		param = new Parameter("Width", ReshapeWallComponentUndoableEdit.class);
		paramGroup.add(param);
		param = new Parameter("Height", ReshapeWallComponentUndoableEdit.class);
		paramGroup.add(param);
		param = new Parameter("FrontNiche");
		paramGroup.add(param);
		param = new Parameter("BackNiche");
		paramGroup.add(param);
		param = new Parameter("NicheHeight");
		paramGroup.add(param);
		// WindowTextures matches getWindowTextures and getWindowTexturesChoice.
		paramGroup = new ParameterGroup("LookGroup", 1);
		paramGroup.setPrefix("Window.param.");
		paramGroup.setControllType(1);
		parameters.add(paramGroup);
		param = new Parameter("WindowTextures");
		paramGroup.add(param);
	}

	@Override
	public String getXMLTagName() {
		return "Window";
	}

	private static void addFiles(List list, String folder, String rootFolder) {
		String[] files;
		// File.list returns null when the folder is not a directory, so nothing is added then;
		// subdirectory names are listed like files, and rootFolder is not used.
		if ((files = new File(folder).list()) != null) {
			for (int i = 0; i < files.length; i++) {
				String path = folder + '/' + files[i];
				list.add(new KeyValuePair(path, null));
			}
		}
	}

	public String getWindowTexture() {
		return windowTexturePath;
	}

	public void setWindowTexture(String value) {
		windowTexturePath = value;
		// Frame texture is overwritten too, so a distinct frame texture must be set afterwards.
		frameTexturePath = windowTexturePath; // frame texture follows the window texture
		updateRepresentations();
	}

	public String getFrameTexture() {
		return frameTexturePath;
	}

	public void setFrameTexture(String value) {
		frameTexturePath = value;
		updateRepresentations();
	}

	@Override
	public void writeAttributes(XMLWriter writer) throws IOException {
		super.writeAttributes(writer);
		// Null or empty texture paths are omitted; colors are written as the packed int from
		// getRGB.
		if (windowTexturePath != null && windowTexturePath.length() > 0) {
			writer.writeAttribute("windowTexture", windowTexturePath);
		}
		if (windowColor != null) {
			writer.writeAttribute("windowColor", windowColor.getRGB() + "");
		}
		if (frameTexturePath != null && frameTexturePath.length() > 0) {
			writer.writeAttribute("frameTexture", frameTexturePath);
		}
		if (frameColor != null) {
			writer.writeAttribute("frameColor", frameColor.getRGB() + "");
		}
	}

	@Override
	public boolean parseAttributes(Hashtable attributes) {
		String windowTexture;
		if ((windowTexture = (String)attributes.get("windowTexture")) != null) {
			File file;
			// Applied only when a file exists at that path, otherwise logged and the current
			// texture is kept.
			if ((file = new File(windowTexture)).exists()) { // check validity of filename
				setWindowTexture(windowTexture);
			} else {
				Log.log("Window: windowTexture file " + file + " cannot be opened, ignoring.");
			}
		}
		String windowColor;
		if ((windowColor = (String)attributes.get("windowColor")) != null) {
			// Color(int) treats the value as opaque RGB, so alpha is not restored.
			setWindowColor(new Color(new Integer(windowColor).intValue()));
		}
		String frameTexture;
		// Read after windowTexture, so a saved distinct frame texture survives the frame overwrite
		// in setWindowTexture.
		if ((frameTexture = (String)attributes.get("frameTexture")) != null) {
			File file;
			if ((file = new File(frameTexture)).exists()) { // check validity of filename
				setFrameTexture(frameTexture);
			} else {
				Log.log("Window: frameTexture file " + file + " cannot be opened, ignoring.");
			}
		}
		String frameColor;
		if ((frameColor = (String)attributes.get("frameColor")) != null) {
			setFrameColor(new Color(new Integer(frameColor).intValue()));
		}
		return super.parseAttributes(attributes);
	}

	public Vector getWindowTextures() {
		return doorTextures;
	}

	public int getWindowTexturesChoice() {
		// Returns -1 when the current path is not in the shared list, including when it is null.
		int index = -1;
		for (int i = 0, length = doorTextures.size(); i < length; i++) {
			KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(i);
			if (pair.getKey().equals(windowTexturePath)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void setWindowTexturesChoice(int index) {
		// An index outside the list throws from Vector.elementAt.
		setWindowTexture((String)((KeyValuePair)doorTextures.elementAt(index)).getKey());
	}

	public Vector getFrameTextures() {
		return doorTextures;
	}

	public int getFrameTexturesChoice() {
		int index = -1;
		for (int i = 0, length = doorTextures.size(); i < length; i++) {
			KeyValuePair pair = (KeyValuePair)doorTextures.elementAt(i);
			if (pair.getKey().equals(frameTexturePath)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void setFrameTexturesChoice(int index) {
		setFrameTexture((String)((KeyValuePair)doorTextures.elementAt(index)).getKey());
	}

	public Color getWindowColor() {
		return windowColor;
	}

	public void setWindowColor(Color color) {
		windowColor = color;
		updateRepresentations();
	}

	public Color getFrameColor() {
		return frameColor;
	}

	public void setFrameColor(Color color) {
		frameColor = color;
		updateRepresentations();
	}

}
