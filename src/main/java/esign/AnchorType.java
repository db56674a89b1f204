/*
 * Two anchor kinds, plus a lookup by ordinal that returns null when none matches.
 */
package esign;

public enum AnchorType {
	
	GIMP_ANCHOR_ANCHOR,
	GIMP_ANCHOR_CONTROL;
	
	public static AnchorType fromOrdinal(int ordinal) {
		for (AnchorType type : values()) {
			if (type.ordinal() == ordinal)
				return type;
		}
		return null;
	}
}
