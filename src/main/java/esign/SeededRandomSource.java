package esign;

import java.util.Random;

/**
 * Random source that restarts from a fixed seed whenever touch() is called.
 *
 */
public final class SeededRandomSource extends RandomPicker {

	private Random random = new Random();

	protected SeededRandomSource() {}

	/**
	 * Resets to seed 10, so each call restarts the same sequence.
	 */
	public final void touch() {
		random.setSeed(10);
	}

	protected final double random() {
		return random.nextDouble();
	}

}
