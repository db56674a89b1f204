/*
 * Lets the user draw a polygonal floor region, either by clicking points on the canvas or by
 * typing coordinates in a Swing panel, and then adds it to a floor as an undoable action. Mouse
 * moves, mouse presses and every field's entry all pass through updateFromCursor, which derives
 * the offset, length and angle from the dimensioning line's start point. refreshFields then writes
 * those values into every other field and calls updatePoint, which moves the line's end and the
 * red preview polygon. start must run first; the first press or Add click calls startLine, each
 * later press or Add click fixes a vertex and grows the arrays, and stop builds the region. When
 * the command is built with a floor, it skips all interaction and adds a region with no outline to
 * that floor.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.EroomSelectionListener;
import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathUtilities;
import com.belretra.eroom.representation.Representation2D;
import com.belretra.eroom.undoable.AddFloorRegionAction;
import com.belretra.unit.AngleUnits;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;
import com.belretra.util.Utilities;

import esign.DrawingCanvas;
import esign.InstallationDialog;
import esign.PolygonArea;
import esign.PolygonElement;
import esign.ShapeElement;
import esign.SvgDocument;
import esign.UnitValueField;
import esign.Vector2d;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class AddRegionCmd extends Command implements EroomSelectionListener {
	/**
	 * Row 0 holds x and row 1 holds y in document coordinates. The last column is the live vertex
	 * that follows the cursor, and it is included when stop builds the path. Null until the first
	 * point is placed.
	 */
	double[][] points;
	/**
	 * Mirror of points used only for the preview polygon, so nudges made here never reach the
	 * stored vertices; start allocates it with three columns so the first segment can be drawn as
	 * a degenerate triangle.
	 */
	private double[][] snapPoints;

	private PolygonElement previewLayer;
	private SvgDocument document;
	private ShapeElement layer;
	private Floor targetFloor;
	private Floor initialFloor;

	DimensioningLine dimensioningLine;

	private DrawingCanvas graphicsView;

	/**
	 * Built lazily by getUI and then reused for the life of the command.
	 */
	private JComponent ui = null;
	JComboBox inputMethodBox;
	/**
	 * Combo index the user had chosen. start saves it and forces the absolute method until the
	 * first point exists, and startLine restores it.
	 */
	private int inputMethod = 1;

	// Absolute coordinates input method
	JLabel xLabel;
	JLabel yLabel;
	ExNumericField xField;
	ExNumericField yField;
	UnitValue xValue = new UnitValue(LengthUnits.getSymbols());
	UnitValue yValue = new UnitValue(LengthUnits.getSymbols());
	/**
	 * Cursor in document coordinates; the x and y fields show it relative to the room origin, with
	 * y negated.
	 */
	double cursorX;
	double cursorY;

	// Relative distances input method
	JToggleButton dxNegative;
	JToggleButton dyNegative;
	ExNumericField dxField;
	ExNumericField dyField;
	UnitValue dxValue = new UnitValue(LengthUnits.getSymbols());
	UnitValue dyValue = new UnitValue(LengthUnits.getSymbols());
	/**
	 * Vector from the dimensioning line's start point to the cursor, in document units.
	 */
	Vector2d offset = new Vector2d();

	/**
	 * Left, right, up and down key actions, enabled only while the relative-distances method is
	 * selected.
	 */
	Action[] arrowActions;

	// Relative length input method
	JLabel angleLabel;
	JLabel lengthLabel;
	ExNumericField angleField;
	ExNumericField lengthField;
	UnitValue angleValue = new UnitValue(AngleUnits.getSymbols());
	UnitValue lengthValue = new UnitValue(LengthUnits.getSymbols());
	/**
	 * Direction of the current segment in degrees within [0, 360), counter-clockwise as displayed,
	 * since document y is negated for display.
	 */
	double angle;
	/**
	 * Length of the current segment, despite the name.
	 */
	double width;

	JButton addButton;
	JButton stopButton;

	public AddRegionCmd() {
		super("Add Floor Region", FloorRegion.class, null);
	}

	public AddRegionCmd(Floor floor) {
		this();
		// A non-null initialFloor makes start go straight to stop without any drawing.
		initialFloor = floor;
	}

	@Override
	public void setCommandPanel(CommandPanel cp) {
		// Detaches from the old panel's room before the superclass replaces the panel, so the
		// listener does not stay on a room this command no longer uses.
		if (cp == null && panel != null)
			panel.getRoom().removeEroomSelectionListener(this);

		super.setCommandPanel(cp);

		if (cp != null) {
			cp.getRoom().addEroomSelectionListener(this);
			// While attached, the command stays disabled until selectionChanged sees a floor or
			// floor region selected.
			component.setEnabled(false);
		} else {
			component.setEnabled(true);
		}
	}

	@Override
	public void moveEvent(MouseEvent evt, double x, double y, RoomObject roomObject) {
		// Once a line exists, the end point is moved (grid-snapped unless Ctrl is held), and the
		// snapped position replaces the raw mouse position, so the fields show where the vertex
		// really lands.
		if (dimensioningLine != null) {
			updatePoint(x, y, !evt.isControlDown());

			Vector2d vector = dimensioningLine.getPoint(1);

			x = vector.x;
			y = vector.y;
		}

		panel.getRoom().setFastUpdates(Representation2D.class);

		updateFromCursor(x, y);
		// Passing the line as sender stops refreshFields from moving the point a second time
		// without snapping.
		refreshFields(dimensioningLine);
	}

	/**
	 * Moves the line's end point and copies it into the last column of points and snapPoints, then
	 * redraws the preview.
	 */
	private void updatePoint(double px, double py, boolean gridSnap) {
		int idx;
		Vector2d pt;

		if (gridSnap)
			dimensioningLine.movePointSnap(1, px, py);
		else
			dimensioningLine.movePoint(1, px, py);

		pt = dimensioningLine.getPoint(1);

		// Only the live vertex, the last column, is ever rewritten here.
		idx = points[0].length - 1;
		points[0][idx] = pt.x;
		points[1][idx] = pt.y;
		snapPoints[0][idx] = pt.x;
		snapPoints[1][idx] = pt.y;

		// True only while points has its initial two columns. The preview becomes start, end and
		// end+0.0001; for example, start (0,0) and cursor (2,1) give x {0, 2, 2.0001} and y {0, 1,
		// 1.0001}, so the polygon always has three vertices.
		if (idx < 2) {
			snapPoints[0][0] = points[0][0];
			snapPoints[1][0] = points[1][0];

			snapPoints[0][1] = points[0][idx];
			snapPoints[1][1] = points[1][idx];

			snapPoints[0][2] = points[0][idx] + 0.0001;
			snapPoints[1][2] = points[1][idx] + 0.0001;
		} else {
			// Nudges the preview copy so the live vertex never shares an exact x or y with the
			// previous vertex; for example, a previous x of 5 and a live x of 5 give a live
			// preview x of 5.0001.
			if (snapPoints[0][idx] == snapPoints[0][idx - 1])
				snapPoints[0][idx] += 0.0001;

			if (snapPoints[1][idx] == snapPoints[1][idx - 1])
				snapPoints[1][idx] += 0.0001;
		}

		previewLayer.setPoints(snapPoints);

		document.setFormatted(true);
		graphicsView.repaint();
	}

	@Override
	public void pressEvent(MouseEvent evt, double x, double y, boolean doubleClick, RoomObject roomObject) {
		if (points == null) {
			startLine(x, y, !evt.isControlDown());
			return;
		}

		updatePoint(x, y, !evt.isControlDown());

		if (doubleClick) {
			// A double-click ends drawing instead of adding a vertex; the vertex just fixed
			// remains as the last column.
			stopAfterRelease();
			return;
		}

		Vector2d vector = dimensioningLine.getPoint(1);

		// Moves the line's start onto the vertex just fixed, 0.00001 to the right, so the two ends
		// of the line do not coincide.
		dimensioningLine.movePoint(0, vector.x + 0.00001, vector.y);

		growPoints();
	}

	/**
	 * Appends one column for the next live vertex. snapPoints is reallocated only when it is
	 * shorter than points, copying every column except the new one, which drops earlier preview
	 * nudges. The first growth from two to three columns fits the initial three-column snapPoints,
	 * so its third column keeps the nudged end until updatePoint rewrites it.
	 */
	protected final void growPoints() {
		points[0] = (double[]) Utilities.resizeArray(points[0], points[0].length + 1);
		points[1] = (double[]) Utilities.resizeArray(points[1], points[1].length + 1);

		if (snapPoints[0].length < points[0].length) {
			snapPoints[0] = new double[points[0].length];
			System.arraycopy(points[0], 0, snapPoints[0], 0, points[0].length - 1);

			snapPoints[1] = new double[points[1].length];
			System.arraycopy(points[1], 0, snapPoints[1], 0, points[1].length - 1);
		}
	}

	@Override
	public void start() {
		// Non-interactive path: no UI is prepared and stop adds a region to initialFloor at once.
		if (initialFloor != null) {
			targetFloor = initialFloor;
			stop();
			return;
		}

		super.start();

		RoomObject roomObject = panel.getRoom().getSelectedObject();
		targetFloor = null;

		// A selected floor is used directly, and a selected region gives its own floor; anything
		// else leaves no target.
		if (roomObject instanceof Floor)
			targetFloor = (Floor) roomObject;
		else if (roomObject instanceof FloorRegion)
			targetFloor = ((FloorRegion) roomObject).getFloor();
		if (targetFloor == null) {
			// Calls only the superclass stop, because this class's stop would use graphicsView,
			// layer and previewLayer, which are not set yet.
			super.stop();
			return;
		}

		points = null;
		snapPoints = new double[2][3];
		document = panel.getRoom().getDocument();
		// The preview polygon is added to layer 3 of the room and removed again in stop.
		layer = panel.getRoom().getLayer(3);
		previewLayer = new PolygonElement(null, document);

		layer.addChild(previewLayer, -1);
		previewLayer.setStrokeColor(Color.black);
		previewLayer.setStrokeWidth(0.01);
		previewLayer.setFillColor(Color.RED);

		graphicsView = panel.getRoom().getGraphicsManager();

		setPropertiesTarget(true);

		// Saves the user's method and forces absolute coordinates, since relative input needs a
		// start point first.
		inputMethod = inputMethodBox.getSelectedIndex();
		inputMethodBox.setSelectedIndex(0);
		inputMethodBox.setEnabled(false);

		// Starting the cursor at the room origin makes the x and y fields read 0.
		cursorX = panel.getRoom().getOriginX();
		cursorY = panel.getRoom().getOriginY();
		offset.x = offset.y = 0.0d;
		width = angle = 0.0d;

		refreshFields(null);
		xField.requestFocus();

		// Keeps the canvas from taking keyboard focus away from the panel's fields while drawing;
		// stop makes it focusable again.
		graphicsView.setFocusable(false);
	}

	@Override
	public void stop() {
		Path p;
		PolygonArea area;
		FloorRegion region;
		UndoableActionGroup group = null;

		// With initialFloor the region gets no path, and no undo group is created.
		if (initialFloor != null) {
			region = new FloorRegion(targetFloor);
		} else {
			graphicsView.setFocusable(true);

			setPropertiesTarget(false);
			super.stop();
			layer.removeChild(previewLayer);
			document = null;
			layer = null;
			previewLayer = null;

			panel.getRoom().removeObject(dimensioningLine);
			dimensioningLine = null;

			// Fewer than three columns, with the live vertex counted, cannot form a polygon, so
			// nothing is added. Points is not cleared on this return; start resets it next time.
			if (points == null || points[0].length < 3) {
				graphicsView.repaint();
				graphicsView = null;
				return;
			}

			graphicsView = null;

			p = new Path();

			// The first vertex opens the path, each later one adds a straight edge, and closePath
			// joins the last vertex back to the first.
			for (int i = 0; i < points[0].length; i++) {
				Vector2d pt = new Vector2d(points[0][i], points[1][i]);

				if (i == 0)
					p.moveTo(pt);
				else
					p.lineTo(pt);
			}

			p.closePath();

			// The drawn area is combined with the floor outline; a null result abandons the region
			// after the teardown above. The region is then built from the drawn path, not from the
			// combined area.
			area = PolygonArea.combine(PathUtilities.toArea(p), Floor.toArea(targetFloor.getPoints()), 1);

			if (area == null) {
				return;
			}

			region = new FloorRegion(targetFloor, p);

			String key = "AddFloorRegionAction.undoDescription";
			// The add action and the new selection are wrapped in one undo group labelled with a
			// localized description.
			group = new UndoableActionGroup(ApplicationConfig.getLocalizedString(key));
			group.beginGroup();
		}

		RepresentationFactory.getInstance().createRepresentations(region);

		AddFloorRegionAction action;

		action = new AddFloorRegionAction(targetFloor, region);

		try {
			// Failures are only logged at debug level, and the code goes on to select the region
			// and execute the group.
			action.execute(true);
		} catch (Exception e) {
			Log.logDebug(e);
		}

		// This guard matters because group was created only on the interactive path.
		if (initialFloor == null) {
			panel.getRoom().setSelectedObjects(region, true);

			group.endGroup();

			try {
				group.execute(true);
			} catch (Exception e) {
				Log.logDebug(e);
			}
		}

		points = null;
		targetFloor = null;
	}

	/**
	 * Creates the dimensioning line at the first vertex and switches the panel to the user's
	 * chosen input method.
	 */
	final void startLine(double x, double y, boolean gridSnap) {
		Vector2d ptA;

		panel.getRoom().setSelectedObjects(null, true);
		dimensioningLine = new DimensioningLine();
		RepresentationFactory.getInstance().createRepresentations(dimensioningLine);
		panel.getRoom().addObject(dimensioningLine);
		// The end is placed 0.00001 to the right before the start is moved, so the two ends never
		// coincide.
		dimensioningLine.movePoint(1, x + 0.00001, y);

		if (gridSnap)
			dimensioningLine.movePointSnap(0, x, y);
		else
			dimensioningLine.movePoint(0, x, y);

		ptA = dimensioningLine.getPoint(0);
		// Column 0 takes the possibly snapped start, and column 1 takes the raw position until
		// updatePoint overwrites it.
		points = new double[][] { { ptA.x, x }, { ptA.y, y } };

		// The end point is always grid-snapped here, whatever gridSnap says.
		updatePoint(x, y, true);

		inputMethodBox.setSelectedIndex(inputMethod);
		inputMethodBox.setEnabled(true);

		focusInputField();
	}

	@Override
	public void selectionChanged() {
		RoomObject roomObject;
		boolean state;

		roomObject = panel.getRoom().getSelectedObject();

		// Enables the command only for a selected floor or floor region; instanceof already
		// rejects null.
		if (roomObject != null && (roomObject instanceof FloorRegion || roomObject instanceof Floor)) {
			state = true;
		} else {
			state = false;
		}

		if (component.isEnabled() != state) {
			component.setEnabled(state);
		}
	}

	@Override
	public JComponent getUI() {
		if (ui == null) {
			AddRegionCmd cmd = this;
			GridBagLayout layout = new GridBagLayout();
			String key = "CommandPanel.Add_Floor_Region";

			JComponent com = new InstallationDialog(layout, ApplicationConfig.getLocalizedString(key));
			GridBagConstraints c = new GridBagConstraints();

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;

			cmd.inputMethodBox = new JComboBox();

			key = "AddRegionCmd.inputMethod.tooltip";
			cmd.inputMethodBox.setToolTipText(ApplicationConfig.getLocalizedString(key));

			key = "AddRegionCmd.inputMethod.absolute";
			cmd.inputMethodBox.addItem(ApplicationConfig.getLocalizedString(key));

			key = "AddRegionCmd.inputMethod.relative_distances";
			cmd.inputMethodBox.addItem(ApplicationConfig.getLocalizedString(key));

			key = "AddRegionCmd.inputMethod.relative_length";
			cmd.inputMethodBox.addItem(ApplicationConfig.getLocalizedString(key));

			c.gridwidth = 4;
			c.insets.bottom = 5;

			com.add(cmd.inputMethodBox, c);

			cmd.inputMethodBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent evt) {
					// Indices follow the order items were added: 0 absolute, 1 relative distances,
					// 2 relative length.
					int method = cmd.inputMethodBox.getSelectedIndex();

					// Absolute coordinates
					cmd.xLabel.setVisible(method == 0);
					cmd.yLabel.setVisible(method == 0);
					cmd.xField.setVisible(method == 0);
					cmd.yField.setVisible(method == 0);

					// Relative distances
					cmd.dxNegative.setVisible(method == 1);
					cmd.dyNegative.setVisible(method == 1);
					cmd.dxField.setVisible(method == 1);
					cmd.dyField.setVisible(method == 1);

					for (int i = cmd.arrowActions.length - 1; i >= 0; i--)
						cmd.arrowActions[i].setEnabled(method == 1);

					// Relative length
					cmd.angleLabel.setVisible(method == 2);
					cmd.lengthLabel.setVisible(method == 2);
					cmd.angleField.setVisible(method == 2);
					cmd.lengthField.setVisible(method == 2);
				}
			});

			// Absolute coordinates input method

			String xKey = "AddRegionCmd.x";
			cmd.xLabel = new JLabel(ApplicationConfig.getLocalizedString(xKey));

			c.gridy++;
			c.gridwidth = 1;
			c.insets.right = 2;

			com.add(cmd.xLabel, c);

			cmd.xField = new ExNumericField(cmd, 6);

			c.gridx++;
			c.insets.right = 5;

			com.add(cmd.xField, c);

			cmd.xField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Converts the typed value to internal length units and adds the origin, the
					// reverse of what refreshFields shows; passing xField as sender keeps the
					// field the user typed in from being rewritten.
					cmd.cursorX = LengthUnits.getConverter().convert(cmd.xValue)
							.doubleValue() + cmd.panel.getRoom().getOriginX();
					cmd.updateFromCursor(cmd.cursorX, cmd.cursorY);
					cmd.refreshFields(cmd.xField);
				}
			});

			String yKey = "AddRegionCmd.y";
			cmd.yLabel = new JLabel(ApplicationConfig.getLocalizedString(yKey));

			c.gridx++;
			c.insets.right = 2;

			com.add(cmd.yLabel, c);

			cmd.yField = new ExNumericField(cmd, 6);

			c.gridx++;

			com.add(cmd.yField, c);

			cmd.yField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The displayed y is negated relative to the document, so it is negated again
					// before the origin is added.
					cmd.cursorY = -LengthUnits.getConverter().convert(cmd.yValue)
							.doubleValue() + cmd.panel.getRoom().getOriginY();
					cmd.updateFromCursor(cmd.cursorX, cmd.cursorY);
					cmd.refreshFields(cmd.yField);
				}
			});

			// Relative distances input method

			String dxKey = "AddRegionCmd.dx.icon";
			cmd.dxNegative = new JToggleButton(loadIcon(ApplicationConfig.getLocalizedString(dxKey)));

			dxKey = "AddRegionCmd.dx.selected_icon";
			cmd.dxNegative.setSelectedIcon(loadIcon(ApplicationConfig.getLocalizedString(dxKey)));
			cmd.dxNegative.setContentAreaFilled(false);

			dxKey = "AddRegionCmd.dx.tooltip";
			cmd.dxNegative.setToolTipText(ApplicationConfig.getLocalizedString(dxKey));
			cmd.dxNegative.setMargin(new Insets(2, 2, 2, 2));

			c.gridx = 0;
			c.gridy++;
			c.insets.right = 2;

			com.add(cmd.dxNegative, c);

			cmd.dxNegative.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent evt) {
					// The field holds a magnitude and the toggle holds the sign; for example, 2
					// with the toggle selected gives offset.x = -2.
					cmd.offset.x = LengthUnits.getConverter().convert(cmd.dxValue)
							.doubleValue();
					cmd.offset.x = cmd.dxNegative.isSelected() ? -cmd.offset.x
							: cmd.offset.x;

					cmd.updateRelative(cmd.offset.x, cmd.offset.y);
					cmd.refreshFields(cmd.dxField);
				}
			});

			// Enter on the dx sign toggle moves to the dy toggle, and Enter there moves to the Add
			// button.
			cmd.dxNegative.getInputMap(JButton.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");

			cmd.dxNegative.getActionMap().put("enter", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.dyNegative.requestFocus();
				}
			});

			cmd.dxField = new ExNumericField(cmd, 6);
			cmd.dxField.setToolTipText(cmd.dxNegative.getToolTipText());

			c.gridx++;
			c.insets.right = 5;

			com.add(cmd.dxField, c);

			cmd.dxField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.offset.x = LengthUnits.getConverter().convert(cmd.dxValue)
							.doubleValue();
					cmd.offset.x = cmd.dxNegative.isSelected() ? -cmd.offset.x
							: cmd.offset.x;

					cmd.updateRelative(cmd.offset.x, cmd.offset.y);
					cmd.refreshFields(cmd.dxField);
				}
			});

			String dyKey = "AddRegionCmd.dy.icon";
			cmd.dyNegative = new JToggleButton(loadIcon(ApplicationConfig.getLocalizedString(dyKey)));

			dyKey = "AddRegionCmd.dy.selected_icon";
			cmd.dyNegative.setSelectedIcon(loadIcon(ApplicationConfig.getLocalizedString(dyKey)));
			cmd.dyNegative.setContentAreaFilled(false);

			dyKey = "AddRegionCmd.dy.tooltip";
			cmd.dyNegative.setToolTipText(ApplicationConfig.getLocalizedString(dyKey));
			cmd.dyNegative.setMargin(new Insets(2, 2, 2, 2));

			c.gridx++;
			c.insets.right = 2;

			com.add(cmd.dyNegative, c);

			cmd.dyNegative.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent evt) {
					// A positive dy means a decrease in document y. For example, 3 with the toggle
					// off gives offset.y = -3, and with it selected gives +3.
					cmd.offset.y = -LengthUnits.getConverter().convert(cmd.dyValue)
							.doubleValue();
					cmd.offset.y = cmd.dyNegative.isSelected() ? -cmd.offset.y
							: cmd.offset.y;

					cmd.updateRelative(cmd.offset.x, cmd.offset.y);
					cmd.refreshFields(cmd.dyField);
				}
			});

			cmd.dyNegative.getInputMap(JButton.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");

			cmd.dyNegative.getActionMap().put("enter", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.addButton.requestFocus();
				}
			});

			cmd.dyField = new ExNumericField(cmd, 6);
			cmd.dyField.setToolTipText(cmd.dyNegative.getToolTipText());

			c.gridx++;

			com.add(cmd.dyField, c);

			cmd.dyField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.offset.y = -LengthUnits.getConverter().convert(cmd.dyValue)
							.doubleValue();
					cmd.offset.y = cmd.dyNegative.isSelected() ? -cmd.offset.y
							: cmd.offset.y;

					cmd.updateRelative(cmd.offset.x, cmd.offset.y);
					cmd.refreshFields(cmd.dyField);
				}
			});

			cmd.arrowActions = new Action[4];

			// Each arrow sets a sign toggle, which fires its item listener and recomputes the
			// offset when the state changes, then focuses the matching field. Left and Down select
			// the negative state, Right and Up clear it.
			cmd.arrowActions[0] = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.dxNegative.setSelected(true);
					cmd.dxField.requestFocus();
				}
			};

			cmd.arrowActions[1] = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.dxNegative.setSelected(false);
					cmd.dxField.requestFocus();
				}
			};

			cmd.arrowActions[2] = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.dyNegative.setSelected(false);
					cmd.dyField.requestFocus();
				}
			};

			cmd.arrowActions[3] = new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.dyNegative.setSelected(true);
					cmd.dyField.requestFocus();
				}
			};

			// These bindings fire whenever any component inside the panel has focus.
			InputMap inputMap = com.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			ActionMap actionMap = com.getActionMap();

			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "left");
			actionMap.put("left", cmd.arrowActions[0]);

			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "right");
			actionMap.put("right", cmd.arrowActions[1]);

			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
			actionMap.put("up", cmd.arrowActions[2]);

			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
			actionMap.put("down", cmd.arrowActions[3]);

			// Relative length input method

			String angleKey = "AddRegionCmd.angle.icon";
			cmd.angleLabel = new JLabel(loadIcon(ApplicationConfig.getLocalizedString(angleKey)));

			angleKey = "AddRegionCmd.angle.tooltip";
			cmd.angleLabel.setToolTipText(ApplicationConfig.getLocalizedString(angleKey));

			c.gridx = 0;
			c.gridy++;
			c.insets.right = 2;

			com.add(cmd.angleLabel, c);

			cmd.angleField = new ExNumericField(cmd, 6);
			cmd.angleField.setToolTipText(cmd.angleLabel.getToolTipText());

			c.gridx++;
			c.insets.right = 5;

			com.add(cmd.angleField, c);

			cmd.angleField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The angle is taken in degrees and combined with the current length.
					cmd.angle = AngleUnits.getConverter().convert(cmd.angleValue)
							.doubleValue();

					cmd.updatePolar(cmd.angle, cmd.width);
					cmd.refreshFields(cmd.angleField);
				}
			});

			String lengthKey = "AddRegionCmd.length.icon";
			cmd.lengthLabel = new JLabel(loadIcon(ApplicationConfig.getLocalizedString(lengthKey)));

			lengthKey = "AddRegionCmd.length.tooltip";
			cmd.lengthLabel.setToolTipText(ApplicationConfig.getLocalizedString(lengthKey));

			c.gridx++;
			c.insets.right = 2;

			com.add(cmd.lengthLabel, c);

			cmd.lengthField = new ExNumericField(cmd, 6);
			cmd.lengthField.setToolTipText(cmd.lengthLabel.getToolTipText());

			c.gridx++;

			com.add(cmd.lengthField, c);

			cmd.lengthField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.width = LengthUnits.getConverter().convert(cmd.lengthValue)
							.doubleValue();

					cmd.updatePolar(cmd.angle, cmd.width);
					cmd.refreshFields(cmd.lengthField);
				}
			});

			// Separator

			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 4;
			c.insets.bottom = 5;

			com.add(new JSeparator(), c);

			// Add & Stop buttons

			JPanel panel = new JPanel(new GridLayout(1, 3, 5, 0));

			c.fill = GridBagConstraints.NONE;
			c.gridy++;

			com.add(panel, c);

			cmd.addButton = new JButton();
			cmd.addButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("AddRegionCmd.add.icon")));
			cmd.addButton.setToolTipText(ApplicationConfig.getLocalizedString("AddRegionCmd.add.tooltip"));

			panel.add(cmd.addButton);

			cmd.addButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					Vector2d point;
					double x;
					double y;

					// With no line yet, the first Add places the start at the typed cursor without
					// grid snapping.
					if (cmd.dimensioningLine == null) {
						cmd.startLine(cmd.cursorX, cmd.cursorY, false);
						return;
					}

					// A segment with no positive width is not fixed, so a vertex cannot be added
					// on top of the previous one.
					if (cmd.dimensioningLine.getWidthInternal() <= 0.0d)
						return;

					point = cmd.dimensioningLine.getPoint(1);
					x = point.x;
					y = point.y;

					// Unlike a mouse press, the end gets the 0.00001 nudge and the start sits
					// exactly on the fixed vertex.
					cmd.dimensioningLine.movePoint(1, x + 0.00001, y);
					cmd.dimensioningLine.movePoint(0, x, y);

					cmd.growPoints();
					// Puts the cursor on the new start, so the new live vertex begins with a zero
					// offset until the user enters the next one.
					cmd.updateRelative(0.0d, 0.0d);
					cmd.refreshFields(null);

					cmd.panel.getRoom().rescaleViews();
				}
			});

			cmd.addButton.getInputMap(JButton.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");

			cmd.addButton.getActionMap().put("enter", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The shortcut and Enter both click Add and then return focus to the first
					// field of the current method.
					cmd.addButton.doClick();
					cmd.focusInputField();
				}
			});

			String addKey = "AddRegionCmd.add.shortcut";
			// The keystroke comes from a localized string and shares the Add button's Enter
			// action.
			inputMap.put(KeyStroke.getKeyStroke(ApplicationConfig.getLocalizedString(addKey)), "add");
			actionMap.put("add", cmd.addButton.getActionMap().get("enter"));

			cmd.stopButton = new JButton();
			cmd.stopButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("AddRegionCmd.stop.icon")));
			cmd.stopButton.setToolTipText(ApplicationConfig.getLocalizedString("AddRegionCmd.stop.tooltip"));

			panel.add(cmd.stopButton);

			cmd.stopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.stop();
				}
			});

			cmd.stopButton.getInputMap(JButton.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");

			cmd.stopButton.getActionMap().put("enter", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					cmd.stopButton.doClick();
				}
			});

			String stopKey = "AddRegionCmd.stop.shortcut";
			inputMap.put(KeyStroke.getKeyStroke(ApplicationConfig.getLocalizedString(stopKey)), "stop");
			actionMap.put("stop", cmd.stopButton.getActionMap().get("enter"));

			// Initialize fields and return UI

			cmd.refreshFields(null);

			cmd.inputMethodBox.setSelectedIndex(cmd.inputMethod);
			// Makes Tab cycle only among this panel's components.
			com.setFocusCycleRoot(true);
			ui = com;
		}

		return ui;
	}

	final void focusInputField() {
		// Deferred to the event queue, so the focus request runs after the current event has
		// finished.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				switch (inputMethodBox.getSelectedIndex()) {
					case 0:
						xField.requestFocus();
						break;
					case 1:
						dxNegative.requestFocus();
						break;
					case 2:
						angleField.requestFocus();
						break;
				}
			}
		});
	}

	final void updateFromCursor(double x, double y) {
		Vector2d vector;
		double length2;

		// The cursor is stored even when no line exists, so the absolute fields can place the
		// first point.
		cursorX = x;
		cursorY = y;

		if (dimensioningLine == null)
			return;

		vector = dimensioningLine.getPoint(0);
		offset.x = cursorX - vector.x;
		offset.y = cursorY - vector.y;

		length2 = offset.x * offset.x + offset.y * offset.y;

		if (length2 < 0.0d)
			width = 0.0d;
		else
			width = Math.sqrt(length2);

		// A zero-length segment leaves the previous angle in place instead of dividing by zero.
		if (width == 0.0d) {
			return;
		}

		double ax = offset.x / width;
		double ay = offset.y / width;

		// The angle is measured as displayed, with y up. For example, offset (0,-1) gives acos(0),
		// which is 90; offset (0,1) gives -90, which becomes 270; offset (-1,0) gives -180, which
		// becomes 180. The value is rounded to float precision before it is converted to degrees.
		if (ay < 0.0d)
			angle = (float) Math.acos(ax);
		else
			angle = (float) -Math.acos(ax);

		angle = angle * 180.0d / Math.PI;

		if (angle < 0.0d)
			angle += 360.0d;
	}

	final void updateRelative(double dx, double dy) {
		Vector2d vector;

		if (dimensioningLine == null)
			return;

		vector = dimensioningLine.getPoint(0);
		// Puts the cursor at the line's start plus (dx, dy) in document units.
		updateFromCursor(dx + vector.x, dy + vector.y);
	}

	final void updatePolar(double angle, double length) {
		Vector2d vector;
		double angleRad;

		if (dimensioningLine == null)
			return;

		// The angle is negated so that it matches updateFromCursor; for example, angle 90 and
		// length 2 put the cursor 2 units above the start (document y minus 2).
		angleRad = angle * (-Math.PI / 180.0d);

		vector = dimensioningLine.getPoint(0);
		updateFromCursor(length * Math.cos(angleRad) + vector.x, length
				* Math.sin(angleRad) + vector.y);
	}

	/**
	 * Writes every field except the sender from the cursor, offset, length and angle, then moves
	 * the line's end to the cursor without snapping. No field is written back while it is the one
	 * being edited.
	 */
	final void refreshFields(Object sender) {
		double value;
		boolean negative;

		if (sender != xField) {
			value = cursorX - panel.getRoom().getOriginX();
			LengthUnits.getConverter().convertInPlace(new BigDecimal(value), xValue);
			xField.setValue(xValue);
		}

		if (sender != yField) {
			value = -(cursorY - panel.getRoom().getOriginY());
			LengthUnits.getConverter().convertInPlace(new BigDecimal(value), yValue);
			yField.setValue(yValue);
		}

		if (sender != dxField) {
			negative = false;
			value = offset.x;

			// dx and dy fields show magnitudes, and the toggles carry the sign. Changing a toggle
			// fires its listener, which recomputes the offset from the value just written; the
			// state check avoids firing when nothing changed.
			if (value < 0.0d) {
				value = -value;
				negative = true;
			}

			LengthUnits.getConverter().convertInPlace(new BigDecimal(value), dxValue);
			dxField.setValue(dxValue);

			if (dxNegative.isSelected() != negative)
				dxNegative.setSelected(negative);
		}

		if (sender != dyField) {
			negative = false;
			// Negated so that upward movement in the document, a negative y change, shows as a
			// positive dy.
			value = -offset.y;

			if (value < 0.0d) {
				value = -value;
				negative = true;
			}

			LengthUnits.getConverter().convertInPlace(new BigDecimal(value), dyValue);
			dyField.setValue(dyValue);

			if (dyNegative.isSelected() != negative)
				dyNegative.setSelected(negative);
		}

		if (sender != lengthField) {
			LengthUnits.getConverter().convertInPlace(new BigDecimal(width), lengthValue);
			lengthField.setValue(lengthValue);
		}

		if (sender != angleField) {
			AngleUnits.getConverter().convertInPlace(new BigDecimal(angle), angleValue);
			angleField.setValue(angleValue);
		}

		// Skipped when the line itself sent the update, because moveEvent has already placed the
		// point with snapping.
		if (sender != dimensioningLine && dimensioningLine != null)
			updatePoint(cursorX, cursorY, false);
	}

	/**
	 * Unit-aware numeric field that is right-aligned and routes Enter according to its role in the
	 * panel.
	 */
	public static class ExNumericField extends UnitValueField {

		/** Numeric field extended functionality command owner */
		private AddRegionCmd command;

		/**
		 * Creates numeric field component extended with extended functionality.
		 * 
		 * @param c
		 *            Numeric field extended functionality command owner
		 * @param length
		 *            The requested number of visible columns
		 */
		public ExNumericField(AddRegionCmd c, int length) {
			super(length);

			command = c;

			setHorizontalAlignment(JTextField.RIGHT);

			setActionEventPolicy(false);
			setFocusLostPolicy(true);
		}

		@Override
		public void enterKeyAction() {
			// In the dx or dy field, Enter jumps straight to the Add button; any other field
			// passes focus to the next component.
			if (this == command.dxField || this == command.dyField) {
				command.addButton.requestFocus();
			} else {
				transferFocus();
			}
		}
	}
}
