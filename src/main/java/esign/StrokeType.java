/*
 * Two stroke kinds with integer codes 0 and 1. fromValue scans a copy of values() for the matching
 * code and returns null for any other code.
 */
package esign;

enum StrokeType {
	XCF_STROKETYPE_STROKE(0), XCF_STROKETYPE_BEZIER_STROKE(1);
	StrokeType(int value) { this.value = value; }		
	private final int value;
	public static StrokeType[] copyValues() { return (StrokeType[]) values().clone(); }
	public static StrokeType fromValue(int value) {
		StrokeType[] values = copyValues();
		for (int i = 0, len = values.length; i < len; i++) {
			StrokeType t = values[i];
			if (t.value == value)
				return t;
		}
		return null;
	}
}
