package esign;

/**
 * A rectangular overlay shape: a plain box with its own location and size.
 */
public class RectangleShape2 extends BoxShape {

	public String toString() {
		return "Rectangle " + hashCode();
	}
}
