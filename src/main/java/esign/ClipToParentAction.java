/*
 * A checkbox property field bound to the Shape.ClipToParent property and labelled Clip to Parent.
 */
package esign;

public class ClipToParentAction extends CheckBoxPropertyField {
    public ClipToParentAction() {
        super("Shape.ClipToParent", "Clip to Parent");
    }
}
