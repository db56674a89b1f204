/*
 * RGB image filter whose mode selects how the red, green and blue fields change each pixel:
 * percentage reduction, replacement, absolute subtraction or greyscale averaging. Results are
 * clamped to 0–255.
 */
package esign;

import java.awt.image.RGBImageFilter;

public abstract class ColorTransformFilter extends RGBImageFilter{
	 public int mode;
	 public int lastRgb;
	 public int red,green,blue;
	 public ColorTransformFilter() {
		lastRgb = -1;
	}
	@Override
	public int filterRGB(int x, int y, int rgb) {
		int color=(rgb&0xFFFFFF);
		// Compares only the low 24 bits; lastRgb starts at -1, which no masked color can equal.
		if(color == this.lastRgb)
			return rgb;
		// argb
		int alpha=(rgb>>>24);
		// These locals shadow the fields of the same name, so the fields are read through this.
		int red = ((rgb>>16) & 0xFF);
		int green = ((rgb>>8) & 0xFF);
		int blue =(rgb & 0xFF);
		// subtrahend
		int substrahendR=0, substractG=0, substractB=0;
		if(this.mode == 1){ // replace
			red = this.red; green = this.green; blue = this.blue;
			alpha=255;
		} else if(this.mode == 0){ // Percentage adjustment
			// Example: field red 50 and pixel red 200 give a subtrahend of 100, leaving 100.
			substrahendR = (int)(red*(this.red/100.0));
			substractG = (int)(green*(this.green/100.0));
			substractB = (int)(blue*(this.blue/100.0));
		}else if(this.mode == 2){// Absolute offset
			substrahendR = this.red; substractG = this.green; substractB = this.blue;
		}else if(this.mode == 3){// Greyscale
			red=green=blue = (int)((red+green+blue)/3);
		}
		if(mode == 0 || mode == 2){
			red=red+(0-substrahendR);green=green+(0-substractG);blue=blue+(0-substractB);
		}
		// Borders
		if(red<0)red=0;if(red>255)red=255;
		if(green<0)green=0;if(green>255)green=255;
		if(blue<0)blue=0;if(blue>255)blue=255;
		rgb=((alpha<<24) | (red<<16) | (green<<8) | blue);
		return rgb;
	}
}
