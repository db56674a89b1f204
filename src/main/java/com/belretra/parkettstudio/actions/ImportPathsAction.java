/*
 * Reads a GIMP .xcf file chosen by the user and brings its paths into the editor as drawing
 * shapes. Existing shapes below the selected item are matched to image paths by name: a matched
 * shape whose geometry differs gets a SetValueCommand, and an unmatched path gets a new child
 * created from the palette's DefaultElement factory. All of these go on the command stack as one
 * compound command. Afterwards, the new models receive their paths and are selected.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.FileExtensionFilter;

import esign.EditCommand;
import esign.ClassFactory;
import esign.CompoundCommand;
import esign.CreateChildAction;
import esign.CreationTool;
import esign.CurveEditor;
import esign.DrawingShape;
import esign.DefaultElement;
import esign.EditPart;
import esign.EditorPanel;
import esign.GimpImage;
import esign.IntPoint;
import esign.ItemResolver;
import esign.PaletteRoot;
import esign.PaletteTool;
import esign.CompositeNode;
import esign.PathGroup;
import esign.PolylineShape;
import esign.EmptyItem;
import esign.SetValueCommand;
import esign.ShapeUtils;
import esign.ToolEntryContainer;
import esign.XcfImageReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.stream.FileImageInputStream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class ImportPathsAction extends PathAction {

	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.actions.ImportPathsAction");

	public ImportPathsAction() {
		super("ImportPathsAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel editorPanel = client.getDockingLayout().getEditor();
		ItemResolver itemResolver = editorPanel.getViewer();

		PaletteRoot paletteRoot = itemResolver.getInputRouter().getModel().getMode();
		// The factory for new shapes is taken from the palette's tool entry for DefaultElement;
		// without it no shape could be created, hence the hard failure below.
		PaletteTool entry = ToolEntryContainer.findToolEntry(DefaultElement.class, paletteRoot);
		ClassFactory factory = (ClassFactory) entry.getProperty(CreationTool.FACTORY_PROPERTY);
		if (factory == null) {
			throw new NullPointerException("ToolEntry has no CreationFactory");
		}

		File file = editorPanel.getImageFile();
		JFrame mainFrame = client.getMainFrame();
		File directory = null;
		if (file != null) {
			directory = file.getParentFile();
		}
		// The starting folder is the open image's folder; only when there is none and the
		// application folders are unresolved does it fall back to the code base location.
		if (directory == null && !AppFolders.isPathResolved()) {
			directory = new File(ApplicationConfig.instance.getCodeBase().getFile());
		}
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addChoosableFileFilter(new FileExtensionFilter(new String[] { "xcf" }, "GIMP ({0})"));
		// Reset so that a cancelled dialog leaves file null and nothing is imported.
		file = null;
		int result = chooser.showOpenDialog(mainFrame);
		if (result == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
		}
		if (file != null) {
			GimpImage image = null;
			try {
				image = readImageFile(file);
				importShapes(image, itemResolver, factory);
			} catch (IOException ioe) {
				log.log(Level.SEVERE, "error reading image " + file, ioe);
			}
		}
	}

	/**
	 * Opens the file as an image input stream, reads it with the XCF reader and closes the stream
	 * in finally, even when reading throws; a null file is rejected up front.
	 */
	private static GimpImage readImageFile(File input) throws IOException {
		if (input == null) {
			throw new IllegalArgumentException("input == null!");
		}
		FileImageInputStream stream = null;
		GimpImage image = null;
		XcfImageReader xcfReader = new XcfImageReader(null);
		try {
			stream = new FileImageInputStream(input);
			xcfReader.setInput(stream, false, false);
			image = xcfReader.readImage();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		return image;
	}

	private void importShapes(GimpImage image, ItemResolver itemResolver, ClassFactory factory) {
		EditPart rootPart = itemResolver.getSelectedItem();

		// collect existing curveModels
		ArrayList models = new ArrayList();
		// Existing shapes are gathered recursively below the selected item's model and indexed by
		// name. With duplicate names the later one wins, since HashMap.put overwrites.
		collectShapes((EmptyItem) itemResolver.getSelectedItem().getModel(), models);
		HashMap assignedShapes = new HashMap(models.size());
		for (Iterator it = models.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof CurveEditor) {
				DrawingShape cm = (DrawingShape) o;
				assignedShapes.put(cm.getName(), cm);
			}
		}

		CompoundCommand cmd = new CompoundCommand();
		ArrayList newParts = new ArrayList();
		ArrayList newShapes = new ArrayList();
		// Each image path is built into a polyline. For example, with image paths "A" and "B" and
		// an existing shape named "A", A is updated only if its geometry differs and B is created.
		// A path with no name never matches and always creates a shape.
		for (int i = 0; i < image.paths.size(); i++) {
			PathGroup pg = (PathGroup) image.paths.get(i);
			PolylineShape shape = pg.buildShape(0);
			DrawingShape curveModel = null;
			if (pg.getName() != null) {
				curveModel = (DrawingShape) assignedShapes.get(pg.getName());
			}
			if (curveModel != null) {
				if (!ShapeUtils.shapesEqual(curveModel.getPath(), shape)) {
					cmd.add(new SetValueCommand(curveModel, shape));
				}
			} else {
				// A creation command that cannot execute is dropped, but its model is still
				// tracked below, so its path is set anyway.
				CreateChildAction createChildAction = new CreateChildAction();
				createChildAction.setSource(factory);
				createChildAction.setTarget(new IntPoint());
				Object newModel = createChildAction.getValue();
				if (newModel != null) {
					EditCommand command = rootPart.createChildPart(createChildAction);
					if (command != null && command.canExecute()) {
						cmd.add(command);
					}

					if (newModel instanceof DrawingShape) {
						DrawingShape cm = (DrawingShape) newModel;
						cm.setName(pg.getName());
					}
					newParts.add(newModel);
					newShapes.add(shape);
				}
			}
		}
		// Updates and creations share one compound command, so they execute as a single stack
		// entry; an empty one is skipped.
		if (!cmd.isEmpty()) {
			itemResolver.getInputRouter().getCommandStack().execute(cmd);
		}

		// Paths and selection are applied only after the command has run. The new geometry is set
		// directly on the models rather than through a command.
		if (newParts.size() > 0) {
			for (int i = 0; i < newParts.size(); i++) {
				Object newModel = newParts.get(i);
				if (newModel instanceof DrawingShape) {
					DrawingShape cm = (DrawingShape) newModel;
					cm.setPath((PolylineShape) newShapes.get(i));
				}
				Object o = itemResolver.getProperties().get(newModel);
				if (o instanceof EditPart) {
					EditPart newEditPart = (EditPart) o;
					itemResolver.flush();
					// The first new part goes through selectItem and each later one through
					// addPanel, with flush called before each.
					if (i == 0) {
						itemResolver.selectItem(newEditPart);
					} else {
						itemResolver.addPanel(newEditPart);
					}
				}
			}
		}
	}

	/**
	 * Walks the children depth-first; a child that is both a DrawingShape and a CompositeNode is
	 * recorded and also searched.
	 */
	private void collectShapes(CompositeNode parentPart, List models) {
		for (Iterator it = parentPart.getChildren().iterator(); it.hasNext();) {
			Object part = it.next();
			if (part instanceof DrawingShape) {
				models.add((DrawingShape) part);
			}
			if (part instanceof CompositeNode) {
				collectShapes((CompositeNode) part, models);
			}
		}
	}
}
