/*
 * Tracks the latest mouse event and position, with flag bits kept by the FlagSet base. Modifier
 * queries read the event's extended modifier mask, while flag queries read the stored bits. When
 * modifiersPending is set, the next mouse update copies three bits of the event's mask into flag
 * bits 1 to 3 and then clears the request.
 */
package esign;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public final class InputState extends FlagSet {
	public final int getModifiers() { return event.getModifiersEx(); }
	
	public final boolean hasPrimaryModifiers() {
		return hasFlag(0x3e);
	}
	
	public final boolean isCtrlPressed() { return event.isControlDown(); }
	
	public final boolean hasModifier(int bit) {
		boolean val = (event.getModifiersEx() & bit) != 0;
		if (!val)
			return false;
		return true;
	}
	
	public final boolean hasModifierBit(int index) {
		// Index i stands for bit 1 << i, so index 3 is the value 8.
		return hasFlag(1 << index);
	}
	
	/**
	 * The position and event are always updated. The modifier copy happens only once for each
	 * pending request.
	 */
	public final void updateFromMouse(MouseEvent me) {
		setPosition(me.getX(), me.getY());
		event = me;
		if (modifiersPending) {
			setModifierBit(1, (me.getModifiersEx() & 0x400) != 0);
			setModifierBit(2, (me.getModifiersEx() & 0x800) != 0);
			setModifierBit(3, (me.getModifiersEx() & 0x1000) != 0);
			modifiersPending = false;
		}
	}
	
	public final void setModifierBit(int index, boolean value) {
		setFlag(1 << index, value);
	}
	
	public final void setPosition(int x, int y) {
		position.setLocation(x, y);
	}
	
	boolean modifiersPending;
	/**
	 * The initial event has zero modifiers, so modifier queries before the first mouse update
	 * report none.
	 */
	InputEvent event = new MouseEvent(new JLabel(), 0, 0L, 0, 0, 0, 0, false);
	IntPoint position = new IntPoint();
}
