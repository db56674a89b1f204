/*
 * Holds a level, an extra value and a spacing that defaults to 4.
 */
package esign;

public final class StepSettings {

	public int level, extra;
	public double spacing = 4;

	public StepSettings(double value, int i) {
		spacing = value;
		level = i;
	}

	/**
	 * @param level
	 */
	public StepSettings(int level) {
		this.level = level;
	}

}
