package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.ActionHandler;
import esign.ClassFactory;
import esign.CompoundCommand;
import esign.CreateChildAction;
import esign.CreationTool;
import esign.DefaultElement;
import esign.DrawingShape;
import esign.EditCommand;
import esign.EditPart;
import esign.EditorPanel;
import esign.GraphicalEditor;
import esign.IntPoint;
import esign.ItemResolver;
import esign.Matrix4d;
import esign.Matrix4;
import esign.PaletteRoot;
import esign.PaletteTool;
import esign.PendingUpdateSet;
import esign.PolylineShape;
import esign.ShapeNode;
import esign.ToolEntryContainer;
import esign.Vector2d;
import esign.RenderData;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates new path shapes from the outlines of the installation
 * of the selected shapes.
 */
public class ConvertInstallationToPathsAction extends PathAction {

	/**
	 * Creates a new ConvertInstallationToPathsAction object.
	 */
	public ConvertInstallationToPathsAction() {
		super("ConvertInstallationToPathsAction");
	}

	/** @see PathAction#performAction() */
	public final void performAction() {
		// retrieve the active editor
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel ep = client.getDockingLayout().getEditor();
		ItemResolver r = ep.getViewer();

		// find the factory
		PaletteRoot root = r.getInputRouter().getModel().getMode();
		PaletteTool entry = ToolEntryContainer.findToolEntry(DefaultElement.class, root);
		ClassFactory factory = (ClassFactory) entry.getProperty(CreationTool.FACTORY_PROPERTY);
		// Without a creation factory no shape can be made, so the action stops with an exception.
		if(factory == null)
			throw new NullPointerException("ToolEntry has no CreationFactory");

		GraphicalEditor g = ep.getLayerManager();

		// create a new shape (DefaultElement) for each vertex array of the selected parts
		List parts = r.getItems();
		if(parts == null) return;

		CompoundCommand command = new CompoundCommand();
		List createdModels = new ArrayList();
		List paths = new ArrayList();
		for (int p = 0; p < parts.size(); ++p) {
			EditPart part = (EditPart) parts.get(p);
			if(!(part.getModel() instanceof DrawingShape))
				continue;
			DrawingShape model = (DrawingShape) part.getModel();
			RenderData data = ep.getPhotoModel().findRenderSlot(model);
			// Parts without cached vertex data are skipped.
			if(data == null || data.vertices == null)
				continue;

			// retrieve shapenode for transform matrix
			Object n = g.getProperties().get(model);
			if(!(n instanceof ShapeNode)) continue;
			ShapeNode node = (ShapeNode) n;
			// matrix will be null if VertexData doesn't have a Matrix4 record
			Matrix4d matrix = null;
			if(data.matrix != null) {
				Matrix4 m = new Matrix4();
				m.set(data.matrix);
				matrix = new Matrix4d(m);
			}

			// vertices[i] and indices[i] belong together. indices holds the vertex count of each
			// outline stored in vertices.
			for(int i = 0; i < data.vertices.length; ++i) {
				// create path out of vertex data and create a shape
				float[] vd = data.vertices[i];
				int[] counts = data.indices[i];
				int r1 = 0, r2 = 0;
				PolylineShape model2 = new PolylineShape();
				for(int j = 0; j < counts.length; ++j) {
					int n1 = counts[j];
					// r1 moves by five floats per vertex. For example, an outline of 4 vertices
					// uses 20 floats, and the next outline starts right after them.
					for(int f = 0; f < n1; ++f) {
						// each vertex record holds five values, only x and y are used
						float x = vd[r1++], y = vd[r1++], nx, ny;
						r1++;
						nx = 0;
						r1++;
						ny = 0;
						r1++;
						if(f ==0)
							model2.moveTo(x,y);
						else 
							model2.lineTo(x,y);
					}
					// Each count becomes one closed subpath of the same shape.
					model2.closePath();
				}

				// transform the shape
				Shape nodeSpaceShape = node.transformShape(model2,matrix);
				PolylineShape newModel = new PolylineShape(nodeSpaceShape);

				// create a shape, send it to the parent part
				// which performs all the child adding
				CreateChildAction action = new CreateChildAction();
				action.setSource(factory);
				action.setTarget(new IntPoint());
				// The new object is taken before the command runs and kept, so its path can be set
				// once it is in the model.
				Object newObject = action.getValue();
				if(newObject == null) continue;
				EditCommand c = part.createChildPart(action);
				// A create command that cannot execute is left out, but the object is still
				// recorded below.
				if(c != null && c.canExecute())
					command.add(c);
				// set the RefAngle and the starting point
				if(newObject instanceof DrawingShape) {
					DrawingShape shape = (DrawingShape) newObject;
					shape.setRefAngle(model.getRefAngle());
					shape.setStartingPoint(model.getStartingPoint() != null ? new Vector2d(model.getStartingPoint()):null);
				}
				// createdModels and paths are filled in step, so index i of one matches index i of
				// the other.
				createdModels.add(newObject);
				paths.add(newModel);
			}
		}

		if(!command.isEmpty())
			r.getInputRouter().getCommandStack().execute(command);

		if(createdModels.size() > 0) {
			// set the paths of the created models and select their parts
			ActionHandler oldHandler = g.getCommandStack();
			// Updates during path setting and selection are collected and flushed once in finally,
			// which also always restores the old handler.
			PendingUpdateSet pendingUpdateSet = new PendingUpdateSet(g);
			g.setCommandStack(pendingUpdateSet);
			try {
				for(int i = 0; i < createdModels.size(); ++i){
					Object createdModel = createdModels.get(i);
					if(createdModel instanceof DrawingShape){
						((DrawingShape)createdModel).setPath((PolylineShape)paths.get(i));
					}
					Object o = r.getProperties().get(createdModel);
					if(o instanceof EditPart){
						r.flush();
						// Only index 0 replaces the selection. The parts after it are appended.
						if(i == 0) r.selectItem((EditPart)o);
						else r.addPanel((EditPart)o);
					}
				}
			}finally {
				pendingUpdateSet.flushPending();
				g.setCommandStack(oldHandler);
			}
		}
	}
}
