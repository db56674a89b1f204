/*
 * Declares a single finish method with no arguments or result.
 */
package esign;

public interface Finishable {
	
	void finish();
	
}
