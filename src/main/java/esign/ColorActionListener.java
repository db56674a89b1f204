/*
 * Forwards every action event to the owner's selectColor and ignores the event's details; the
 * owner is fixed at construction.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorActionListener implements ActionListener
{	
	private ColorSwatchEditor owner;
        
	ColorActionListener(ColorSwatchEditor owner) {
		this.owner = owner;
	}
        
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.selectColor();
	}
}
