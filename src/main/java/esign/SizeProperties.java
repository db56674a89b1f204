package esign;

public class SizeProperties extends DimensionPanel2 {

	public SizeProperties() {
		// Passes the "Shape.Size" property with "Width" and "Height" keys to DimensionPanel2.
		super("Shape.Size", "Width", "Height");
	}
}
