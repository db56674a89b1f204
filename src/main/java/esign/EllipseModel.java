/*
 * Ellipse shape model whose text form is "Ellipse" plus its hash code.
 */
package esign;

public class EllipseModel extends BoxShape {
    static {
        createImage("icons/ellipse16.gif");
    }

    public String toString() {
        return "Ellipse " + hashCode();
    }
}
