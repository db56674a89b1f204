/*
 * Asks the user for a tolerance and replaces each selected path with a simplified polyline,
 * offering the last accepted tolerance as the next default. All changed paths are replaced in one
 * compound command on the editor's command stack.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import esign.CompoundCommand;
import esign.DrawingShape;
import esign.EditPart;
import esign.EditorPanel;
import esign.ItemResolver;
import esign.PathSimplifier;
import esign.PolylineShape;
import esign.SetValueCommand;
import esign.ShapeUtils;

import java.util.List;

import javax.swing.JOptionPane;

public class SimplifyPathAction extends PathAction {

	/**
	 * Creates a new SimplifyPathAction.
	 */
	public SimplifyPathAction() {
		super("SimplifyPathAction");
	}

	/**
	 * Performs this action.
	 */
	@Override
	public final void performAction() {
		// Starts at -1 so that cancelling or entering unparsable text falls into the abort check
		// below.
		double error = -1d;
		String previousValue = (String) getValue("previousValue");
		if (previousValue == null) {
			previousValue = "1";
		}
		String title = stripEllipsis(getName());
		String message = ApplicationConfig.getLocalizedString("SimplifyPathAction.message");
		String valueString = (String) JOptionPane.showInputDialog(ParkettstudioClient.instance.getMainFrame(), message, title, JOptionPane.QUESTION_MESSAGE, null, null, previousValue);
		if (valueString != null) {
			try {
				error = Double.parseDouble(valueString);
			} catch (NumberFormatException ignore) {
			}
		}
		// Unlike the expand action, zero is accepted here and only negative values abort; the
		// input is remembered only after it passes.
		if (error < 0d) {
			return;
		}
		putValue("previousValue", valueString);

		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel editorPanel = client.getDockingLayout().getEditor();
		ItemResolver itemResolver = editorPanel.getViewer();

		List parts = itemResolver.getItems();
		if (parts == null) {
			return;
		}

		CompoundCommand cmd = new CompoundCommand();
		for (int i = 0; i < parts.size(); i++) {
			Object o = ((EditPart) parts.get(i)).getModel();
			if (o instanceof DrawingShape) {
				DrawingShape curveModel = (DrawingShape) o;
				// The path is iterated as line segments with a flatness of 0.01, and that iterator
				// goes to PathSimplifier.flatten together with the chosen tolerance.
				PolylineShape shape = new PolylineShape(PathSimplifier.flatten(curveModel.getPath().getPathIterator(null, 0.01), error));
				// Paths that come out unchanged get no sub-command, so a selection where nothing
				// changes executes nothing.
				if (!ShapeUtils.shapesEqual(curveModel.getPath(), shape)) {
					SetValueCommand subCmd = new SetValueCommand(curveModel, shape);
					cmd.add(subCmd);
				}
			}
		}

		if (!cmd.isEmpty()) {
			itemResolver.getInputRouter().getCommandStack().execute(cmd);
		}

	}
}
