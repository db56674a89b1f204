/*
 * Base for the path-editing actions. Its static helpers read the current selection from the
 * editor's viewer, recompute outlines with java.awt.geom.Area, and apply the results as
 * SetValueCommands on the viewer's command stack. A command is issued only when the new polyline
 * differs from the current path, so unchanged selections add nothing to the stack.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.CompoundCommand;
import esign.DrawingShape;
import esign.EditPart;
import esign.EditorPanel;
import esign.ItemResolver;
import esign.ProfileShape;
import esign.CurvedShape;
import esign.PolylineShape;
import esign.SetValueCommand;
import esign.ShapeUtils;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.List;

/**
 * Base class for actions that do something on paths.
 */
public abstract class PathAction extends BaseAction {

	/**
	 * Creates a new instance of PathAction.
	 */
	protected PathAction() {}

	/**
	 * Creates a new instance of PathAction.
	 */
	public PathAction(String name) {
		super(name);
	}

	/**
	 * Strips a trailing "..." from given String.
	 */
	protected static String stripEllipsis(String name) {
		final String suffix = "...";
		if (name.endsWith(suffix)) {
			return name.substring(0, name.length() - suffix.length());
		}
		return name;
	}

	/**
	 * Applies a SetOperation on the selected paths, storing the result in the first one.
	 */
	public static void applyBooleanOperation(SetOperation operation) {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel editorPanel = client.getDockingLayout().getEditor();
		ItemResolver itemResolver = editorPanel.getViewer();

		List parts = itemResolver.getItems();
		// Fewer than two selected items leaves nothing to combine, so nothing happens.
		if (parts == null || parts.size() < 2) {
			return;
		}

		EditPart part = (EditPart) parts.get(0);
		Object model = part.getModel();
		// The first item receives the result and must be a plain DrawingShape, so curved and
		// profile shapes are refused; later items only need to be DrawingShapes and are otherwise
		// skipped.
		if (!(model instanceof DrawingShape) || model instanceof CurvedShape || model instanceof ProfileShape) {
			return;
		}
		DrawingShape curveModel = (DrawingShape) model;

		Area shape1 = new Area(curveModel.getPath());
		Area shape2;

		// Operations accumulate left to right in selection order: SUBTRACT on A, B, C gives A
		// minus B, then minus C; UNION on A, B gives their combined area.
		for (int i = 1; i < parts.size(); i++) {
			part = (EditPart) parts.get(i);
			model = part.getModel();
			if (!(model instanceof DrawingShape)) {
				continue;
			}
			shape2 = new Area(((DrawingShape) model).getPath());
			switch (operation) {
				case UNION:
				shape1.add(shape2);
				break;
				case INTERSECT:
				shape1.intersect(shape2);
				break;
				case SUBTRACT:
				shape1.subtract(shape2);
				break;
				case XOR:
				shape1.exclusiveOr(shape2);
				break;
			}
		}

		PolylineShape pls = new PolylineShape(shape1);
		// Only one SetValueCommand is issued, for the first item; the other selected paths keep
		// their shapes.
		if (!ShapeUtils.shapesEqual(curveModel.getPath(), pls)) {
			SetValueCommand cmd = new SetValueCommand(curveModel, pls);
			itemResolver.getInputRouter().getCommandStack().execute(cmd);
		}
	}

	/**
	 * Grows the selected paths by <CODE>offset</CODE>, or shrinks them if it is not positive.
	 */
	public static void offsetPaths(float offset) {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		EditorPanel editorPanel = client.getDockingLayout().getEditor();
		ItemResolver itemResolver = editorPanel.getViewer();

		List parts = itemResolver.getItems();
		if (parts == null) {
			return;
		}

		// All changes are collected into one compound command; a selection with no DrawingShape,
		// or with no geometric change, executes nothing.
		CompoundCommand cmd = new CompoundCommand();
		for (int i = 0; i < parts.size(); i++) {
			Object o = ((EditPart) parts.get(i)).getModel();
			if (o instanceof DrawingShape) {
				DrawingShape curveModel = (DrawingShape) o;

				Area area = new Area(curveModel.getPath());
				// A stroke of width 2·|offset| is centred on the outline, so it reaches |offset|
				// to each side; adding it grows the area and subtracting it shrinks it. For
				// example, offset 3 gives a 6-wide stroke and a 3-unit growth, while an offset of
				// 0 takes the subtract branch.
				BasicStroke stroke = new BasicStroke(Math.abs(offset) * 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
				Shape strokeShape = stroke.createStrokedShape(curveModel.getPath());
				Area strokeArea = new Area(strokeShape);
				if (offset > 0f) {
					area.add(strokeArea);
				} else {
					area.subtract(strokeArea);
				}
				PolylineShape shape = new PolylineShape(area);
				shape.setCurveWeight(0.1);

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
