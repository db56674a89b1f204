package esign;

import java.awt.Paint;

/**
 * A full drawing state of a Graphics2DRenderer, as pushed and popped around the painting of each
 * figure: the style values plus translation, transform matrix, paints, clip, hints and alpha.
 */
final class PaintSettings extends StyleInfo implements Cloneable {
	/** Translation added by hand while no transform exists. */
	int dx;
	int dy;
	/** The transform matrix, or null while there is none. */
	double[] values;
	Paint fillPaint;
	Paint strokePaint;
	ClipRegion clip;
	/** Rendering hints in use. */
	int indices;
	int alpha;

	@Override
	public PaintSettings clone() throws CloneNotSupportedException {
		return (PaintSettings) super.clone();
	}
}
