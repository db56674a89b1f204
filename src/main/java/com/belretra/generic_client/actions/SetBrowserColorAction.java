/*
 * A color choice action that stores its color in a 60x20 swatch icon and, when triggered, reads
 * the color back from that icon and applies it to the scene background.
 */
package com.belretra.generic_client.actions;

import com.belretra.generic_client.B3DClient;

import esign.ColorSwatchIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Action;

@SuppressWarnings("serial")
public abstract class SetBrowserColorAction  extends SingletonAction {

	
	public SetBrowserColorAction(Color color) {
		putValue(Action.SMALL_ICON, new ColorSwatchIcon(color, 60, 20)); 
	}
		   
	   public void actionPerformed(ActionEvent ae)
		{
					   // The icon is the only place where the color is kept.
					   ColorSwatchIcon ci = (ColorSwatchIcon)getValue(Action.SMALL_ICON);				  
					  
					   B3DClient.instance.setSceneBackground(ci.getColor());

		}
	   

}
