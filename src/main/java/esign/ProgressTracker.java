package esign;

import javax.swing.JProgressBar;

public class ProgressTracker extends JProgressBar {
	
	private boolean indeterminate = true;
	
	private double maxAmount;
	private double currentAmount;
	
	/**
	 * Enables the indetermined state.
	 */
	public final void startIndeterminate() {
		done();
		setIndeterminate(true);
		indeterminate = true;
	}
	
	/**
	 * Enables the determined state.
	 *
	 * @param rMaxAmount
	 */
	public final void startDeterminate(int rMaxAmount) {
		done();
		setIndeterminate(false);
		maxAmount = rMaxAmount;
		currentAmount =0;
		setMinimum(0);
		// The bar always runs from 0 to 1000 and amounts are scaled to it. For example, 50 of 200
		// gives 250.
		setMaximum(1000);
		setValue(0);
		indeterminate = false;
	}
	
	public void done() {
		// The range collapses only in determinate mode.
		if (!indeterminate) {
			setMinimum(0);
			setMaximum(0);
			setValue(0);
		}
	}
	
	/**
	 * Finishes all the remaining units and sets the value to max.
	 */
	public final void fillRemaining() {
		addProgress(maxAmount - currentAmount);
	}
	
	/**
	 * Adds some units to the progress and updates the UI accordingly. If the
	 * limit is reached, the progress will never exceed it, but be set to
	 * max.
	 *
	 * @param amount
	 * @return true if the progress bar has changed, false otherwise
	 */
	public final boolean addProgress(double amount) {
		if (amount != 0 && !indeterminate) {
			currentAmount += amount;
			if (currentAmount > maxAmount) {
				currentAmount = maxAmount;
			}
			if (currentAmount < 0) {
				currentAmount = 0;
			}
			// A maxAmount of 0 gives 0/0, which is NaN, and the cast turns it into 0.
			int iPercent = (int) ((currentAmount / maxAmount) * 1000);
			// The bar only moves forward. Negative amounts lower currentAmount but not the shown
			// value.
			if (getValue() < iPercent) {
				setValue(iPercent);
				return true;
			}
		}
		return false;
	}
	
}
