/*
 * Lets the user draw a circular arc of walls in three stages: the start point, the end point, then
 * how far the arc bulges from its chord. Each point can be set with the mouse or typed into
 * fields, and on finishing the command builds one wall per arc segment. Mouse moves and field
 * edits all update the shared points startPoint, endPoint, thirdPoint and midPoint. recomputeArc
 * turns them into a circle center, a sampled arc and a signed bulge, and updateFields copies that
 * back to the fields, the preview polyline and the dimension line. getUI must build the panel
 * before start runs, since start and advanceStep use its components. stop removes the preview and,
 * only when the third stage was reached, adds the walls, their connections and optional windows
 * inside one undoable group.
 */
package com.belretra.eroom.command;

import com.belretra.eroom.CommandPanel;
import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.eroom.representation.Representation2D;
import com.belretra.eroom.undoable.AddWallAction;
import com.belretra.eroom.undoable.AddWallComponentAction;
import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

import esign.DoublePoint;
import esign.Vector2d;
import esign.InstallationDialog;
import esign.NumberField;
import esign.PolylineElement;
import esign.DrawingCanvas;
import esign.DoubleRectangle;
import esign.RegionShape;
import esign.Matrix;
import esign.ShapeElement;
import esign.SvgDocument;
import esign.SvgRootElement;
import esign.UnitValueField;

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
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class AddRoundWallGroupCmd extends AddWallCmd
{
	/**
	 * Shared by every instance because it is static, so the count chosen in the spinner carries
	 * over to the next use of the command; the spinner shows one less than this value, so 15 shows
	 * as 14.
	 */
	public static int segmentCount = 15;

	/**
	 * Sampled arc as two rows, x values in [0] and y values in [1], in world coordinates once
	 * recomputeArc has applied the transform; null until an arc is first computed and set back to
	 * null after the walls are built.
	 */
	private double[][] arcPoints;
	/**
	 * -1 only inside start before its first advanceStep; then 0 while placing the start point, 1
	 * for the end point and 2 for the bulge.
	 */
	private int stage = 0;
	DoublePoint startPoint = new DoublePoint();
	DoublePoint endPoint = new DoublePoint();
	private DoublePoint arcCenter = new DoublePoint();
	private DoublePoint midPoint = new DoublePoint();
	private DoublePoint thirdPoint = new DoublePoint();
	/**
	 * Distance from the chord midpoint to the middle of the arc, negative when the third point
	 * lies on the side recomputeArc marks as arcOutside.
	 */
	double bulge;
	
	private PolylineElement preview;
	private SvgDocument document;
	private ShapeElement drawing;
	private DimensioningLine dimLine;
	private DrawingCanvas canvas;
    /**
     * Maps the local arc frame, with its origin at the circle center and its x axis along the
     * chord, to world coordinates; inverseTransform is rebuilt from it on every recomputeArc.
     */
    private Matrix transform = new Matrix();
    private Matrix inverseTransform;

	private JComponent ui = null;
	JComboBox inputMethodBox;
	/**
	 * Index into inputMethodBox: 0 start coordinates, 1 end coordinates, 2 bulge distance.
	 */
	int inputMethod = 2; // distance (arrows)
	JLabel xLabel;
	JLabel yLabel;
	ExNumericField xField;
	ExNumericField yField;
	UnitValue xValue = new UnitValue(LengthUnits.getSymbols());
	UnitValue yValue = new UnitValue(LengthUnits.getSymbols());

	JLabel endXLabel;
	JLabel endYLabel;
	ExNumericField endXField;
	ExNumericField endYField;
	UnitValue endXValue = new UnitValue(LengthUnits.getSymbols());
	UnitValue endYValue = new UnitValue(LengthUnits.getSymbols());

	JToggleButton distanceToggle;
	ExNumericField distanceField;
	UnitValue distanceValue = new UnitValue(LengthUnits.getSymbols());
	Action[] arrowActions;

	JButton nextButton;
	JButton stopButton;

	/**
	 * Set while updateFields changes the toggle itself, so the toggle's listener does not treat
	 * that change as a user edit and recompute the bulge.
	 */
	boolean suppressItemEvents = false;
	NumberField segmentSpinner;

	private ButtonGroup windowGroup;
	private JRadioButton noWindowsRadio;
	private JRadioButton standardWindowRadio;
	private JRadioButton wallHeightWindowRadio;

	public AddRoundWallGroupCmd()
	{
		description = "Add Round Wall Group";
	}

	/**
	 * Moves to the next stage and switches inputMethodBox to the matching fields: leaving -1 locks
	 * the box on start coordinates and enables Next, going from 0 to 1 shows end coordinates, and
	 * going from 1 to 2 shows the distance fields, unlocks the box and disables Next. At stage 2
	 * the stage stays the same; only focus and the fields are refreshed.
	 */
	protected final void advanceStep()
	{
		if (stage == -1)
		{
			stage += 1;
			inputMethodBox.setSelectedIndex(0);
			inputMethod = 0;
			inputMethodBox.setEnabled(false);
			nextButton.setEnabled(true);
		}
		else if (stage == 0)
		{
			stage += 1;
			inputMethodBox.setSelectedIndex(1);
			inputMethod = 1;
		}
		else if (stage == 1)
		{
			stage += 1;
			inputMethodBox.setSelectedIndex(2);
			inputMethod = 2;
			inputMethodBox.setEnabled(true);
			nextButton.setEnabled(false);
		}
		// Focus is requested later on the event queue, after the selection change above has made
		// the fields for the new input method visible.
		EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					switch (inputMethod)
					{
					case 0:
						xField.requestFocus();
						break;
					case 1:
						endXField.requestFocus();
						break;
					case 2:
						distanceToggle.requestFocus();
						break;
					}
				}
			});
		updateFields(null);
	}

	/**
	 * Stage 0 lets the dimension line snap its first point and takes the start from it; stage 1
	 * does the same with the second point for the end; stage 2 takes the raw mouse position as the
	 * third point, which recomputeArc then replaces with the middle of the arc.
	 */
	@Override
	public void moveEvent(MouseEvent e, double wx, double wy, RoomObject currentObject)
	{
		super.moveEvent(e, wx, wy, currentObject);

		if (stage == 0)
		{
			// No arc is computed in stage 0; the end is kept just beside the start, and the
			// dimension line's second point follows it.
			dimLine.movePointSnap(0, wx, wy);
			Vector2d p = dimLine.getPoint(0);
			startPoint.set(p.x, p.y);
			updateGuidePoints();
			dimLine.movePoint(1, endPoint.x, endPoint.y);
		}
		else
		{
			DoublePoint p = new DoublePoint(wx, wy);
			if (stage == 1)
			{
				dimLine.movePointSnap(1, wx, wy);
				p.set(dimLine.getPoint(1));
				endPoint.set(p.x, p.y);
			}
			else
			{
				thirdPoint.set(p.x, p.y);
			}

			updateGuidePoints();
			recomputeArc();
		}

		panel.getRoom().setFastUpdates(Representation2D.class);

		// In stages 0 and 1 the dimension line is passed as the source, so updateFields leaves it
		// where the snap put it; in stage 2 it is redrawn from the chord midpoint to the apex.
		updateFields(stage==2 ? null : dimLine);
	}


	/**
	 * Finds the circle through startPoint, endPoint and thirdPoint and samples the arc between
	 * start and end that passes the third point. It then moves thirdPoint to the middle of that
	 * arc and sets bulge to its signed distance from the chord midpoint.
	 */
	final void recomputeArc()
	{
		// begin computation of arc center in global coordinates
		DoublePoint eCenter = arcCenter;
		DoublePoint sP = startPoint;
		DoublePoint eP = endPoint;
		DoublePoint p = thirdPoint;
		DoublePoint v1 = new DoublePoint(eP.x-sP.x, eP.y-sP.y);
		DoublePoint v2 = new DoublePoint(p.x-sP.x, p.y-sP.y);
		double norm1 = sP.x*sP.x + sP.y*sP.y;
		double norm2 = eP.x*eP.x + eP.y*eP.y;
		double norm3 = p.x*p.x + p.y*p.y;
		// The center c is equally far from all three points, which gives the linear equations c·v1
		// = norm2n1 and c·v2 = norm3n1; the general branch below solves them by Cramer's rule.
		double norm2n1 = (norm2-norm1)/2.0;
		double norm3n1 = (norm3-norm1)/2.0;

		midPoint.set(sP.x + v1.x/2.0, sP.y + v1.y/2.0);
		// return if we do not have enough information yet
		if (v1.x == 0.0 && v1.y == 0.0)
		{
			// Start and end coincide, so the chord direction is taken from the start towards the
			// third point, and the center is their midpoint; if all three coincide there is
			// nothing to draw, and arcPoints, bulge and thirdPoint keep their old values.
			v1.set(p.x-sP.x, p.y-sP.y);
			if (v1.x == 0.0 && v1.y == 0.0)
				return;
			else
				eCenter.set(sP.x + v1.x/2.0, sP.y + v1.y/2.0);
		}
		else
		{
			// In stage 1 the third point is kept on the end, so the center is the chord midpoint
			// and the preview is a half circle.
			if (eP.equals(p))
			{
				eCenter.set(midPoint);
			}
			else
			{
				// Example: start (0,0), end (2,0) and third (1,1) give v1 (2,0), v2 (1,1), norm2n1
				// 2 and norm3n1 1, so the center is (1,0) with radius 1.
				eCenter.x = (norm2n1 * v2.y - norm3n1 * v1.y) / (v1.x * v2.y - v2.x * v1.y);
				eCenter.y = (norm2n1 * v2.x - norm3n1 * v1.x) / (v1.y * v2.x - v2.y * v1.x);
			}
			// Collinear points make the determinant zero, leaving infinite or NaN coordinates, so
			// the chord midpoint is used as the center instead.
			if (Double.isInfinite(eCenter.x) || Double.isNaN(eCenter.x) || Double.isInfinite(eCenter.y) || Double.isNaN(eCenter.y))
			{
				eCenter.set(midPoint);
			}
		}

		// end computation of arc center in global coordinates
		
		DoublePoint dirVector = v1.normalizeVector();
		// The chord direction sets the rotation of the local frame, and the center sets its
		// origin.
		double cossinV1 = dirVector.x;
		double sinV1 = dirVector.y;
		transform.setTransform(cossinV1, sinV1, -sinV1, cossinV1, eCenter.x, eCenter.y);
		inverseTransform = transform.inverted();
        // Start and end are mapped into the local frame so their angles around the center can be
        // read off.
        double[][] orthPointsStartEnd = new double[2][];
        orthPointsStartEnd[0] = new double[] {sP.x, eP.x};
        orthPointsStartEnd[1] = new double[] {sP.y, eP.y};
        inverseTransform.transformCoordinates(orthPointsStartEnd,0,orthPointsStartEnd,0,orthPointsStartEnd[0].length);

		// The sign of the determinant tells on which side of the line from sP to eP the third point p lies.
        boolean arcOutside = (dirVector.y * (p.x-sP.x) - dirVector.x * (p.y-sP.y) > 0.D);

        dirVector.set(orthPointsStartEnd[0][0], orthPointsStartEnd[1][0]);
        // The distance of the local start from the origin is used as the radius for the whole arc.
        double radiusX = dirVector.getEuklidNorm();
        dirVector = dirVector.normalizeVector();
        double cossinAngle = dirVector.x;
        double sinAngle = dirVector.y;
        // Angles come from acos and become 2π minus that value when the local y is positive, so
        // they lie in [0, 2π) and grow opposite to the standard direction: a local point (0,-1)
        // gives π/2 and (0,1) gives 3π/2. thirdY below follows the same convention by negating the
        // sine.
        double arcStartAngle = Math.acos(cossinAngle);
        if (sinAngle > 0.D) {
            arcStartAngle = 2.D * Math.PI - arcStartAngle;
        }

        double alphaStart, alphaEnd;

		dirVector.set(orthPointsStartEnd[0][1], orthPointsStartEnd[1][1]);
        dirVector = dirVector.normalizeVector();
        cossinAngle = dirVector.x;
        sinAngle = dirVector.y;
		double arcEndAngle = Math.acos(cossinAngle);
        if (sinAngle > 0.D) {
            arcEndAngle = 2.D * Math.PI - arcEndAngle;
		}
		
		
        // Arc outside means that the angles of arcStart and arcEnd are exchanged.
        if (arcOutside)
        {
            alphaStart = arcEndAngle;
            alphaEnd = arcStartAngle;
		}
		else
		{
            alphaStart = arcStartAngle;
            alphaEnd = arcEndAngle;
		}
        double angle;
        // sweep angle from alphaStart to alphaEnd, wrapping around 2*Pi
        if (alphaEnd > alphaStart) {
            angle = alphaEnd - alphaStart;
		}
		else
		{
            // Example: alphaStart 3π/2 and alphaEnd π/2 give a sweep of π/2 + 2π − 3π/2 = π.
            angle = alphaEnd + 2.D * Math.PI - alphaStart;
		}
        
        // Sampled around the local origin with equal radii, so the ellipse is a circle; the points
        // are moved into world coordinates only at the end.
        arcPoints = RegionShape.sampleEllipse(0.D, 0.D, radiusX, radiusX, alphaStart, angle, segmentCount);

        // The point at half the sweep becomes the new thirdPoint, so a dragged third point is
        // always pulled onto the middle of the arc. In the example above the local start (-1,0)
        // has angle π and the end (1,0) angle 0, the sweep is π, the half angle 3π/2 gives local
        // (0,1), and shifting by the center (1,0) gives the apex (1,1), so bulge is 1.
        double halfAngle = alphaStart + angle / 2.D;
        double thirdX = radiusX * Math.cos(halfAngle);
        double thirdY = -radiusX * Math.sin(halfAngle);
        double[][] thirdCoords = {{thirdX},{thirdY}};
        transform.transformCoordinates(thirdCoords,0,thirdCoords,0,thirdCoords[0].length);
        thirdPoint.set(thirdCoords[0][0], thirdCoords[1][0]);
        dirVector.set(thirdPoint.x-midPoint.x, thirdPoint.y-midPoint.y);
        bulge = dirVector.getEuklidNorm();
		
        // Arcs on the arcOutside side carry a negative bulge; updateFields shows its magnitude and
        // marks the sign with distanceToggle.
        if (arcOutside)
            bulge = -bulge;
		
        if (arcPoints != null)
        {
            // apply transform
            transform.transformCoordinates(arcPoints,0,arcPoints,0, arcPoints[0].length);
		}
	}

		/**
		 * A right click, or any click in stage 2, ends the command through stopAfterRelease; any
		 * other click fixes the current point and advances the stage.
		 */
		@Override
		public void pressEvent(MouseEvent e, double wx, double wy, boolean rightClicked, RoomObject currentObject)
		{
			if (rightClicked || stage == 2)
				stopAfterRelease();
			else
				advanceStep();
		}

		/**
		 * Needs getUI to have run first, since advanceStep and updateFields use its components.
		 * Adds a thin, unfilled preview polyline to the room's drawing, sets every point to the
		 * room origin with zero bulge, and places a dimension line there.
		 */
		@Override
		public void start()
		{
			super.start();

			document = panel.getRoom().getDocument();
			drawing = (SvgRootElement)document.getRootElement();
			preview = new PolylineElement(null, document);
			drawing.appendChild(preview, -1);
			preview.setStrokeColor(Color.black);
			preview.setStrokeWidth(1.0E-3);
			preview.setFillColor(null);
			canvas = panel.getRoom().getGraphicsManager();
			
			setPropertiesTarget(true);
			// Starting at -1 lets advanceStep do the stage 0 setup.
			stage = -1;
			advanceStep();

			// The spinner shows segmentCount minus one, the inverse of its listener's one plus the
			// value.
			segmentSpinner.setValue(segmentCount-1);

			startPoint.x = panel.getRoom().getOriginX();
			endPoint.x = startPoint.x;
			thirdPoint.x = startPoint.x;
			midPoint.x = startPoint.x;

			startPoint.y = panel.getRoom().getOriginY();
			endPoint.y = startPoint.y;
			thirdPoint.y = startPoint.y;
			midPoint.y = startPoint.y;
			
			bulge = 0.0;

			dimLine = new DimensioningLine();
			RepresentationFactory.getInstance().createRepresentations(dimLine);
			panel.getRoom().addObject(dimLine);
			dimLine.movePoint(0, startPoint.x, startPoint.y);
			dimLine.movePoint(1, endPoint.x, endPoint.y);

			updateFields(null);
			xField.requestFocus();
			// Making the canvas unfocusable keeps keystrokes in the panel's fields; stop makes it
			// focusable again.
			canvas.setFocusable(false);
		}

		/**
		 * The preview and the dimension line are removed in every case; walls are created only
		 * when stage 2 was reached and an arc exists, otherwise the canvas is only repainted.
		 */
		@Override
		public void stop()
		{
			super.stop();
			canvas.setFocusable(true);
			setPropertiesTarget(false);

			drawing.removeChild(preview);
			document = null;
			drawing = null;
			preview = null;

			panel.getRoom().removeObject(dimLine);
			dimLine = null;

			if (stage == 2 && arcPoints != null)
			{
				Wall wall;
				canvas = null;
				// All wall, connection and window changes below are collected between beginGroup
				// and endGroup and then executed as one undoable group.
				UndoableActionGroup undoAction = new UndoableActionGroup(CommandPanel.getLocalizedDescription(this));
				undoAction.beginGroup();

				// One wall for each pair of neighbouring sample points; after the loop, wall
				// refers to the last one.
				Wall[] walls = (Wall[])new Wall[arcPoints[0].length - 1];
				wall = null;
				for (int i = 0, u = walls.length; i < u; i++)
				{
					walls[i] = wall = (Wall)constructObject();
				}

				// The first wall is placed first so its start can snap to existing walls; its far
				// end is set before the start is snapped.
				addWall(walls[0]);
				attachWall(walls[0]);
				walls[0].movePoint(1, arcPoints[0][1], arcPoints[1][1]);
				walls[0].movePointSnap(0, arcPoints[0][0], arcPoints[1][0]);
				detachWall();

				// The last wall is placed next, with its end snapped to the final sample.
				addWall(wall);
				attachWall(wall);
				wall.movePoint(0, arcPoints[0][arcPoints[0].length - 2], arcPoints[1][arcPoints[0].length - 2]);
				wall.movePointSnap(1, arcPoints[0][arcPoints[0].length - 1], arcPoints[1][arcPoints[0].length - 1]);
				detachWall();

				// If neither end found a neighbour, the samples are reversed in place, in both the
				// x and y rows, and both end walls are placed again along the reversed order, this
				// time snapping only the first wall's start.
				if (walls[0].getNeighbour(0) == null && wall.getNeighbour(1) == null)
				{
					// reverse
					double temp;
					int end;
					for (int dim = 0; dim < 2; dim++)
					{
						end = arcPoints[0].length - 1;
						// Swaps from both ends towards the middle; with an odd count the middle
						// sample stays in place.
						for (int i = 0; i < end; i++, end--) {
							temp = arcPoints[dim][i];
							arcPoints[dim][i] = arcPoints[dim][end];
							arcPoints[dim][end] = temp;
						}
					}
					attachWall(wall);
					wall.movePoint(0, arcPoints[0][arcPoints[0].length - 2], arcPoints[1][arcPoints[0].length - 2]);
					wall.movePoint(1, arcPoints[0][arcPoints[0].length - 1], arcPoints[1][arcPoints[0].length - 1]);
					detachWall();

					attachWall(walls[0]);
					walls[0].movePoint(1, arcPoints[0][1], arcPoints[1][1]);
					walls[0].movePointSnap(0, arcPoints[0][0], arcPoints[1][0]);
					detachWall();
				}

				// The first wall gets its windows here, since the loop starts with the second
				// wall.
				addWindows(walls[0]);
				Wall prevWall;
				// Each following wall ends at sample i, is joined at its start to the wall before
				// it and gets its windows; only the final sample is snapped, and the last wall is
				// not added again because it was added above.
				for (int i = 2; i < arcPoints[0].length; i++)
				{
					prevWall = walls[i - 2];
					wall = walls[i - 1];
					attachWall(wall);
					if (i + 1 == arcPoints[0].length)
						wall.movePointSnap(1, arcPoints[0][i], arcPoints[1][i]);
					else
						wall.movePoint(1, arcPoints[0][i], arcPoints[1][i]);
					wall.connectTo(prevWall, 0);
					detachWall();

					addWindows(wall);
                if (i + 1 != arcPoints[0].length)
						addWall(wall);
				}

				// The new walls are selected before the group is closed.
				panel.getRoom().setSelectedObjectsList(walls, true);
				undoAction.endGroup();
				// A failure while executing the group is only logged; the command still clears its
				// arc and wall afterwards.
				try
				{
					undoAction.execute(true);
				}
				catch (Exception e)
				{
					Log.logDebug(e);
				}
				arcPoints = null;
				this.wall = null;
			}
			else
				canvas.repaint();

			canvas = null;
			
		}

		/**
		 * Adds the wall to the room through an AddWallAction and only logs any exception it
		 * throws.
		 */
		private void addWall(Wall w)
		{
			AddWallAction walldamnit;
			walldamnit = new AddWallAction(panel.getRoom(), w);
			try
			{
				walldamnit.execute(true);
			}
			catch (Exception e)
			{
				Log.logDebug(e);
			}
		}

		/**
		 * Adds at most one window to the wall, according to the radio buttons. A standard window
		 * is centered within the wall's internal width less 0.01: with a width of 1.01 and a front
		 * shape 0.6 wide, x becomes (1.0 − 0.6) / 2 = 0.2 before adjustToFreeSpace, and if the
		 * wall rejects the window none is added. The wall-height option builds the window from the
		 * wall's width and height, each reduced by 0.01, and resets its niches to zero once it is
		 * added.
		 */
		private void addWindows(Wall w)
		{
			if (noWindowsRadio.isSelected())
				return;

			double wallDepth = w.getWidthInternal()-0.01;
			double wallHeight = w.getHeightInternal()-0.01;
			Window window;
			if (standardWindowRadio.isSelected())
			{
				window = new Window();
				DoubleRectangle frontShape = window.getFrontShape();
				frontShape.x = (wallDepth-frontShape.width)/2.0;
				w.adjustToFreeSpace(frontShape);
				if (!w.checkComponentConstraints(window))
					return;
			}
			else
			{
				window = new Window(wallDepth, wallHeight, 5.0E-3);
			}

			RepresentationFactory.getInstance().createRepresentations(window);
			AddWallComponentAction addAction = new AddWallComponentAction(w, window);
			try
			{
				addAction.execute(true);
			}
			catch (Exception e)
			{
				Log.logDebug(e);
			}
			if (wallHeightWindowRadio.isSelected())
				window.resizeNiches(0, 0, 0);
		}

		/**
		 * Builds the panel once and returns the same component on later calls. Its rows hold the
		 * input method box, start coordinates, end coordinates, the distance toggle with its
		 * field, the Next and Stop buttons, and an advanced panel with the segment count and
		 * window options.
		 */
		@Override
		public JComponent getUI()
		{
			if (ui == null)
			{
				final AddRoundWallGroupCmd cmd = this;
				JComponent p;
				p = new InstallationDialog(new GridBagLayout(), ApplicationConfig.getLocalizedString("CommandPanel.Add_Round_Wall_Group"));
				GridBagConstraints gridBagCstrnts = new GridBagConstraints();
				gridBagCstrnts.gridx = 0;
				gridBagCstrnts.gridy = 0;
				gridBagCstrnts.anchor = GridBagConstraints.WEST;

				inputMethodBox = new JComboBox();
				inputMethodBox.setToolTipText(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.inputMethod.tooltip"));
				inputMethodBox.addItem(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.inputMethod.absolute_start"));
				inputMethodBox.addItem(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.inputMethod.absolute_end"));
				inputMethodBox.addItem(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.inputMethod.distance"));
				gridBagCstrnts.gridwidth = 4;
				gridBagCstrnts.insets.bottom = 5;
				p.add(inputMethodBox, gridBagCstrnts);

				// Only the row for the chosen method is visible, and the up and down arrow actions
				// work only in distance mode.
				inputMethodBox.addItemListener(new ItemListener()
					{
						public void itemStateChanged(ItemEvent e)
						{
							int index = inputMethodBox.getSelectedIndex();
							xLabel.setVisible(index==0);
							yLabel.setVisible(index==0);
							xField.setVisible(index==0);
							yField.setVisible(index==0);
							
							endXLabel.setVisible(index==1);
							endYLabel.setVisible(index==1);
							endXField.setVisible(index==1);
							endYField.setVisible(index==1);
							
							distanceToggle.setVisible(index==2);
							distanceField.setVisible(index==2);
							for (int i=arrowActions.length-1; i>=0; i--) {
								arrowActions[i].setEnabled(index==2);
							}
						}
					});

				xLabel = new JLabel(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.x"));
				gridBagCstrnts.gridy++;
				gridBagCstrnts.gridwidth = 1;
				gridBagCstrnts.insets.right = 2;
				p.add(xLabel, gridBagCstrnts);
				xField = new ExNumericField(cmd, 6);
				gridBagCstrnts.gridx++;
				gridBagCstrnts.insets.right = 5;
				p.add(xField, gridBagCstrnts);
				xField.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// Field values are relative to the room origin; the conversion gives
							// internal units, and adding the origin gives world x.
							startPoint.x = LengthUnits.getConverter().convert(xValue).doubleValue()+panel.getRoom().getOriginX();
							syncPoints(xField);
							// Passing the field as the source keeps updateFields from overwriting
							// the text being edited.
							updateFields(xField);
						}
					});
				
				yLabel = new JLabel(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.y"));
				gridBagCstrnts.gridx++;
				gridBagCstrnts.insets.right = 2;
				p.add(yLabel, gridBagCstrnts);
				yField = new ExNumericField(cmd, 6);
				gridBagCstrnts.gridx++;
				p.add(yField, gridBagCstrnts);
				yField.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// The y field counts upward while world y grows downward, so the value
							// is negated before the origin is added.
							startPoint.y = -LengthUnits.getConverter().convert(yValue).doubleValue()+panel.getRoom().getOriginY();
							syncPoints(yField);
							updateFields(yField);
						}
					});

				endXLabel = new JLabel(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.x"));
				gridBagCstrnts.gridx = 0;
				gridBagCstrnts.gridy++;
				gridBagCstrnts.gridwidth = 1;
				gridBagCstrnts.insets.right = 2;
				p.add(endXLabel, gridBagCstrnts);
				endXField = new ExNumericField(cmd, 6);
				gridBagCstrnts.gridx++;
				gridBagCstrnts.insets.right = 5;
				p.add(endXField, gridBagCstrnts);
				endXField.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							endPoint.x = LengthUnits.getConverter().convert(endXValue).doubleValue()+panel.getRoom().getOriginX();
							syncPoints(endXField);
							updateFields(endXField);
						}
					});
				
				endYLabel = new JLabel(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.y"));
				gridBagCstrnts.gridx++;
				gridBagCstrnts.insets.right = 2;
				p.add(endYLabel, gridBagCstrnts);
				endYField = new ExNumericField(cmd, 6);
				gridBagCstrnts.gridx++;
				p.add(endYField, gridBagCstrnts);
				endYField.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							endPoint.y = -LengthUnits.getConverter().convert(endYValue).doubleValue()+panel.getRoom().getOriginY();
							syncPoints(endYField);
							updateFields(endYField);
						}
					});

				distanceToggle = new JToggleButton(loadIcon(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.dy.icon")));
				distanceToggle.setSelectedIcon(loadIcon(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.dy.selected_icon")));
				distanceToggle.setContentAreaFilled(false);
				distanceToggle.setToolTipText(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.dy.tooltip"));
				distanceToggle.setMargin(new Insets(2,2,2,2));
				gridBagCstrnts.gridx = 0;
				gridBagCstrnts.gridy++;
				gridBagCstrnts.insets.right = 2;
				p.add(distanceToggle, gridBagCstrnts);

				distanceToggle.addItemListener(new ItemListener()
					{
						public void itemStateChanged(ItemEvent e)
						{
							if (!suppressItemEvents)
							{
								// setArcDistance measures along the current third point's side, so
								// the typed magnitude stays on that side when the current sign
								// already matches the toggle and is negated to flip sides when it
								// does not. For example, a bulge of 2, a newly selected toggle and
								// a typed 3 give -3, which moves the third point 3 across the
								// chord.
								boolean negativeDistance = bulge<0.0;
								bulge = LengthUnits.getConverter().convert(distanceValue).doubleValue();
								if (negativeDistance != distanceToggle.isSelected())
									bulge = -bulge;
								setArcDistance(bulge);
								updateFields(distanceField);
							}
						}
					});
				// Enter on the toggle moves focus to Next instead of switching the toggle.
				distanceToggle.getInputMap(JToggleButton.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
				distanceToggle.getActionMap().put("enter", new AbstractAction()
					{
						public void actionPerformed(ActionEvent e)
						{
							nextButton.requestFocus();
						}
					});
				
				distanceField = new ExNumericField(cmd, 6);
				distanceField.setToolTipText(distanceToggle.getToolTipText());
				gridBagCstrnts.gridx++;
				p.add(distanceField, gridBagCstrnts);
				distanceField.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							boolean negativeDistance = bulge<0.0;
							bulge = LengthUnits.getConverter().convert(distanceValue).doubleValue();
							if (negativeDistance != distanceToggle.isSelected())
								bulge = -bulge;
							setArcDistance(bulge);
							updateFields(distanceField);
						}
					});

				// Up chooses the positive side (toggle off) and down the negative side (toggle
				// on); both then put focus in the distance field.
				arrowActions = new Action[2];
				arrowActions[0] = new AbstractAction()
					{
						public void actionPerformed(ActionEvent e)
						{
							distanceToggle.setSelected(false);
							distanceField.requestFocus();
						}
					};
				arrowActions[1] = new AbstractAction()
					{
						public void actionPerformed(ActionEvent e)
						{
							distanceToggle.setSelected(true);
							distanceField.requestFocus();
						}
					};
				// Bound for any focused descendant of the panel, so the arrow keys and the
				// shortcuts work from every field.
				InputMap ancestorInputMap = p.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
				ActionMap am = p.getActionMap();
				
				ancestorInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
				am.put("up", arrowActions[0]);
				ancestorInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
				am.put("down", arrowActions[1]);

				gridBagCstrnts.fill = GridBagConstraints.HORIZONTAL;
				gridBagCstrnts.gridx = 0;
				gridBagCstrnts.gridy++;
				gridBagCstrnts.gridwidth = 4;
				gridBagCstrnts.insets.bottom = 5;
				p.add(new JSeparator(), gridBagCstrnts);
				
				JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 5, 0));
				gridBagCstrnts.fill = GridBagConstraints.NONE;
				gridBagCstrnts.gridy++;
				p.add(buttonPanel, gridBagCstrnts);

				nextButton = new JButton();
				nextButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.next.icon")));
				nextButton.setToolTipText(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.next.tooltip"));
				buttonPanel.add(nextButton);
				nextButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							advanceStep();
						}
					});
				nextButton.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "enter");
				nextButton.getActionMap().put("enter",new AbstractAction()
					{
						public void actionPerformed(ActionEvent evt)
						{
							nextButton.doClick();
						}
					});

				// The shortcut keystroke comes from a localized string and reuses the button's
				// enter action, which clicks the button.
				ancestorInputMap.put(KeyStroke.getKeyStroke(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.next.shortcut")), "add");
				am.put("add", nextButton.getActionMap().get("enter"));
				
				stopButton = new JButton();
				stopButton.setIcon(loadIcon(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.stop.icon")));
				stopButton.setToolTipText(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.stop.tooltip"));
				buttonPanel.add(stopButton);
				stopButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							stop();
						}
					});
				stopButton.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "enter");
				stopButton.getActionMap().put("enter",new AbstractAction()
					{
						public void actionPerformed(ActionEvent evt)
						{
							stopButton.doClick();
						}
					});

				ancestorInputMap.put(KeyStroke.getKeyStroke(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.stop.shortcut")), "stop");
				am.put("stop", stopButton.getActionMap().get("enter"));
				
				JPanel advancedPanel;
				advancedPanel = new JPanel(new GridBagLayout());
				gridBagCstrnts.gridx = 0;
				gridBagCstrnts.gridy++;
				gridBagCstrnts.insets.top = 10;
				gridBagCstrnts.fill = GridBagConstraints.HORIZONTAL;
				p.add(advancedPanel, gridBagCstrnts);

				GridBagConstraints advancedGBC = new GridBagConstraints();
				advancedGBC.fill = GridBagConstraints.NONE;
				advancedGBC.gridx = 0;
				advancedGBC.gridy = 0;
				advancedGBC.gridwidth = 1;
				advancedGBC.anchor = GridBagConstraints.WEST;
				advancedPanel.add(new JLabel(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.numberOfSegments")), advancedGBC);

				// Accepts whole numbers from 2 to 50.
				segmentSpinner = new NumberField(2);
				segmentSpinner.setHorizontalAlignment(JTextField.RIGHT);
				segmentSpinner.setActionEventPolicy(false);
				segmentSpinner.setFocusLostPolicy(true);
				segmentSpinner.setDecimalPlaces(0);
				segmentSpinner.setMinValue(2.0);
				segmentSpinner.setMaxValue(50.0);

				advancedGBC.gridx++;
				advancedGBC.insets.bottom = 5;
				advancedPanel.add(segmentSpinner, advancedGBC);
				segmentSpinner.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// segmentCount is one more than the entered value; the arc is
							// resampled and the preview refreshed at once.
							segmentCount = 1+(int)segmentSpinner.getValue();
							recomputeArc();
							updateFields(null);
						}
					});
				
				advancedGBC.gridx++;
				advancedGBC.weightx = 1.0;
				advancedPanel.add(Box.createHorizontalGlue(), advancedGBC);

				String windows = ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.windows");
				JLabel windowLabel = new JLabel(windows);
				windowGroup = new ButtonGroup();
				advancedGBC.gridx = 0;
				advancedGBC.gridy++;
				advancedGBC.gridwidth = 2;
				advancedGBC.insets.left = 5;
				advancedGBC.insets.bottom = 0;
				advancedGBC.weightx = 0.0;
				advancedPanel.add(windowLabel, advancedGBC);

				noWindowsRadio = new JRadioButton(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.windows.no_windows"));
				noWindowsRadio.setSelected(true);
				windowGroup.add(noWindowsRadio);
				advancedGBC.gridy++;
				advancedPanel.add(noWindowsRadio, advancedGBC);
				standardWindowRadio = new JRadioButton(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.windows.standard"));
				windowGroup.add(standardWindowRadio);
				advancedGBC.gridy++;
				advancedPanel.add(standardWindowRadio, advancedGBC);
				wallHeightWindowRadio = new JRadioButton(ApplicationConfig.getLocalizedString("AddRoundWallGroupCmd.windows.wall_height"));
				windowGroup.add(wallHeightWindowRadio);
				advancedGBC.gridy++;
				advancedPanel.add(wallHeightWindowRadio, advancedGBC);
				
				updateFields(null);
				// Selecting the index only after every component exists lets the listener above
				// hide the rows of the other methods.
				inputMethodBox.setSelectedIndex(inputMethod);
				p.setFocusCycleRoot(true);
				ui = p;
			}

			return ui;
		}
    
		/**
		 * Keeps the points not yet placed usable: in stage 0 the end sits 1.0E-5 to the right of
		 * the start so the chord is never zero, and in stage 1 the third point sits on the end,
		 * which recomputeArc turns into a half circle.
		 */
		private void updateGuidePoints()
		{
			switch (stage)
			{
			case 0:
				endPoint.set(startPoint.x+1.0E-5, startPoint.y);
				break;
			case 1:
				thirdPoint.set(endPoint.x, endPoint.y);
			}
		}

		/**
		 * After a typed coordinate changes, recomputes the arc from the new points and reapplies
		 * the previous bulge with setArcDistance from the new chord midpoint. It then resets the
		 * guide points for the current stage and recomputes again.
		 */
		final void syncPoints(Object source)
		{
			double bulgeKept = bulge;
			// update other point representations
			recomputeArc();
			// restore third point
			setArcDistance(bulgeKept);
			// adjust point 2
			updateGuidePoints();
			recomputeArc();
		}
		
		/**
		 * Moves thirdPoint along the line from midPoint through its current position to the given
		 * signed distance, so a negative value puts it on the other side of the chord;
		 * recomputeArc then moves it onto the arc's middle and resets bulge.
		 */
		final void setArcDistance(double arcDistance)
		{
			// move the third point to the given distance from the chord's midpoint
			DoublePoint dirVector = new DoublePoint(thirdPoint.x - midPoint.x, thirdPoint.y - midPoint.y);
			dirVector = dirVector.normalizeVector();
			thirdPoint.set(midPoint.x + dirVector.x*arcDistance, midPoint.y + dirVector.y*arcDistance);
			recomputeArc();
		}

		/**
		 * Copies the points and the bulge into every field except the one named by source, then
		 * refreshes the preview and the dimension line.
		 */
		final void updateFields(Object source)
		{
			if (source != xField)
			{
				// Fields show coordinates relative to the room origin with y pointing up, the
				// inverse of the field listeners.
				double x = startPoint.x-panel.getRoom().getOriginX();
				LengthUnits.getConverter().convertInPlace(new BigDecimal(x), xValue);
				xField.setValue(xValue);
			}
			if (source != yField)
			{
				double y = -(startPoint.y-panel.getRoom().getOriginY());
				LengthUnits.getConverter().convertInPlace(new BigDecimal(y), yValue);
				yField.setValue(yValue);
			}

			if (source != endXField)
			{
				double x = endPoint.x-panel.getRoom().getOriginX();
				LengthUnits.getConverter().convertInPlace(new BigDecimal(x), endXValue);
				endXField.setValue(endXValue);
			}
			if (source != endYField)
			{
				double y = -(endPoint.y-panel.getRoom().getOriginY());
				LengthUnits.getConverter().convertInPlace(new BigDecimal(y), endYValue);
				endYField.setValue(endYValue);
			}

			if (source != distanceField)
			{
				boolean bulgeToLeft;
				double distance = bulge;
				if (distance < 0.0)
				{
					bulgeToLeft = true;
					distance = -distance;
				}
				else
					bulgeToLeft = false;

				LengthUnits.getConverter().convertInPlace(new BigDecimal(distance), distanceValue);
				distanceField.setValue(distanceValue);

				// The side toggle has no meaning while start and end coincide, so it is disabled
				// then; its selection is changed only when it was enabled on entry.
				boolean pointsEqual = startPoint.equals(endPoint);
				boolean toggleEnabled = distanceToggle.isEnabled();
				if (pointsEqual == toggleEnabled)
					distanceToggle.setEnabled(!pointsEqual);
				if (toggleEnabled && distanceToggle.isSelected() != bulgeToLeft)
				{
					suppressItemEvents = true;
					distanceToggle.setSelected(bulgeToLeft);
					suppressItemEvents = false;
				}
			}

			// The preview shows only from stage 1 on, and only once an arc exists.
			if (arcPoints != null && stage > 0 && preview != null)
			{
				preview.setPoints(arcPoints);
				document.setFormatted(true);

				canvas.repaint();
			}
			
			if (source != dimLine && dimLine != null)
			{
				// Stages 0 and 1 measure the chord; stage 2 measures the bulge from the chord
				// midpoint to the apex.
				if (stage == 0 || stage == 1)
				{
					dimLine.movePoint(0, startPoint.x, startPoint.y);
					dimLine.movePoint(1, endPoint.x, endPoint.y);
				}
				else if (stage == 2)
				{
					dimLine.movePoint(0, midPoint.x, midPoint.y);
					dimLine.movePoint(1, thirdPoint.x, thirdPoint.y);
				}
			}
		}

		/**
		 * A right-aligned unit value field in which Enter moves focus to the next component
		 * instead of firing an action.
		 */
		public static class ExNumericField extends UnitValueField
		{
			public ExNumericField(AddRoundWallGroupCmd cmd, int size)
			{
				super(size);
				setHorizontalAlignment(JTextField.RIGHT);
				setActionEventPolicy(false);
				setFocusLostPolicy(true);
			}

			@Override
			public void enterKeyAction()
			{
				transferFocus();
			}
		}
}
