/*
 * Shows a background image with number fields placed at absolute pixel positions, one field per
 * x,y pair in the positions array. The panel listens to every field. When a field fires an action,
 * its value is converted to a double and passed to the owner RoomLayout under that field's index,
 * and then the owner applies the selection. When a field loses focus, its editing is ended and the
 * owner applies the selection with a true flag instead of false. The panel registers itself with
 * the owner as a room listener when it is constructed.
 */
package esign;

import com.belretra.unit.LengthUnits;
import com.belretra.unit.UnitValue;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

public final class DimensionPanel extends ImagePanel implements 
		ActionListener, FocusListener {
	private RoomLayout owner;
	/**
	 * The fields, in the same order as the coordinate pairs; a field's array index is the index
	 * that is passed to owner.setSelectedValue.
	 */
	UnitValueField[] spinners;
	/**
	 * Flattened coordinate pairs: x values sit at even indices and y values at the odd index that
	 * follows.
	 */
	private int[] positions;
	private Image background;
	
	public DimensionPanel(RoomLayout owner, Image background,
			int[] positions) {
		
		super(100);
		this.owner = owner;
		this.background = background;
		this.positions = positions;
		
		// initialize panel
		DimensionPanel dimensionPanel = this;
		
		dimensionPanel.setLayout(null);
		
		dimensionPanel.setImage(dimensionPanel.background);
		// The preferred width is the image width plus 20 pixels, and the preferred height is the
		// image height; getWidth(null) needs the image to be already loaded.
		dimensionPanel.setPreferredSize(new Dimension(dimensionPanel.background.getWidth(null) + 20, dimensionPanel.background.getHeight(null)));
		
		// This has to run after setLayout(null), because the fields are placed with setBounds and
		// no layout manager would move them.
		dimensionPanel.createSpinners();
		
		// register with owner
		dimensionPanel.owner.addRoomListener(dimensionPanel);
	}
	
	private void createSpinners() {
		DimensionPanel dimensionPanel = this;
		
		UnitValue min = new UnitValue(LengthUnits.getSymbols(), new BigDecimal("1"), "mm");
		UnitValue diff = new UnitValue(LengthUnits.getSymbols(), new BigDecimal("0.5"), "m");
		
		// Integer division drops an unpaired trailing entry; for example, a positions array of
		// length 5 gives two fields.
		dimensionPanel.spinners = new UnitValueField[dimensionPanel.positions.length / 2];
		for(int i = 0; i < dimensionPanel.spinners.length; i++) {
			// spinner
			dimensionPanel.spinners[i] = new UnitValueField(5);
			dimensionPanel.spinners[i].setMinValue(min);
			dimensionPanel.spinners[i].setDiffValue(diff);
			dimensionPanel.spinners[i].addActionListener(dimensionPanel);
			dimensionPanel.spinners[i].addFocusListener(dimensionPanel);
			
			// place spinner
			Dimension size = dimensionPanel.spinners[i].getPreferredSize();
			// i << 1 is 2*i, so field 1 takes x from positions[2] and y from positions[3].
			dimensionPanel.spinners[i].setBounds(dimensionPanel.positions[i << 1], dimensionPanel.positions[(i << 1) + 1],
					size.width, size.height);
			dimensionPanel.add(dimensionPanel.spinners[i]);
		}
		
		// set order
		for(int i = dimensionPanel.spinners.length - 1; i >= 0; i--) {
			// Each field passes focus to the previous field, and the first field wraps to the
			// last; with three fields the order is 2 to 1, 1 to 0, and 0 to 2.
			int index = i - 1;
			if(index < 0) {
				index = dimensionPanel.spinners.length - 1;
			}
			
			dimensionPanel.spinners[i].setNextFocusableComponent(dimensionPanel.spinners[index]);
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// if spinner changed, notifiy owner
		Object source = e.getSource();
		
		for(int i = 0; i < spinners.length; i++) {
			if(spinners[i] == source) {
				// The field's unit value is converted through the LengthUnits converter, and then
				// the loop stops at the first field that matches the event source.
				double value = LengthUnits.getConverter().convert(spinners[i].getValue()).doubleValue();
				
				owner.setSelectedValue(i, value);
				owner.applySelection(false);
				break;
			}
		}
	}
	
	@Override
	public final void focusGained(FocusEvent e) {}

	@Override
	public final void focusLost(FocusEvent e) {
		// if spinner changed, notifiy owner
		Object source = e.getSource();
		if(source instanceof UnitValueField) {
			UnitValueField field = (UnitValueField)e.getSource();
			// Editing on the field is ended before the owner applies the selection.
			field.endEditing();
			
			owner.applySelection(true);
		}
	}
}
