/*
 * Computes a new child's rectangle: the owner's bounds are made absolute, transformed by the node,
 * made relative again and shifted by the alignment context, then sized by an 8-by-8 minimum or by
 * the tile provider's data.
 */
package esign;

public abstract class AbstractShapeTool extends ContainerLayout
{
   private static final IntDimension UNSET_SIZE = new IntDimension(-1, -1);
   private ConstraintLayout constraints;

   @Override
   protected final Object createChildFor(SceneNode node, ElementContainer parent) {

       BoxRect reference = new BoxRect(parent.getOwner().getBounds());

       // Copied before the absolute translation, so the clamping below compares against the
       // owner's bounds in relative coordinates.
       IntRectangle baseline = reference.copy();

       parent.getOwner().translateToAbsolute((ViewportListener) reference);

       IntRectangle bounds = node.transform(reference);

       parent.getOwner().translateToRelative(bounds);

       bounds.moveBy(getContext().negated());

       if (node.getMaterial().width != 0 || node.getMaterial().height != 0) {
           IntDimension adjusted = new IntDimension(8, 8);

           if (bounds.width < adjusted.width) {
               bounds.width = adjusted.width;

               // Growing the width can run past the owner's right edge; e.g. right 100, x 96,
               // width 3 becomes width 8 and x is pulled back to 92.
               if (bounds.x > baseline.getRight() - adjusted.width) {
                   bounds.x = baseline.getRight() - adjusted.width;
               }
           }

           if (bounds.height < adjusted.height) {
               bounds.height = adjusted.height;

               if (bounds.y > baseline.getBottom() - adjusted.height) {
                   bounds.y = baseline.getBottom() - adjusted.height;
               }
           }
       } else {
           IntRectangle dims;

           ViewComponent element = parent.getOwner();

           // When the material has no width or height, the size comes from the tile provider's
           // data for the owner, if it has any.
           if ((dims = (IntRectangle) element.getParent().getTileProvider().getData(element)) != null) {
               bounds.setSizeXY(dims.width, dims.height);
           }
       }

      return toResultBounds(bounds);
   }

   @Override
   public final Object toResult(IntPoint location) {
      return new IntRectangle(location, UNSET_SIZE);
   }

   @Override
   public final Object toResultBounds(IntRectangle bounds) {
      return new IntRectangle(bounds);
   }

   @Override
   protected final IntPoint getContext() {
      // The layout is cached on first use, and later calls reuse it even if the host's selection
      // changes.
      if (constraints == null) {
         constraints = (ConstraintLayout)(((ElementContainer) getHost()).getSelection().getTileProvider());
      }
      return constraints.getAlignmentContext(((ElementContainer) getHost()).getSelection());
   }

   @Override
   protected final void onChildCreated(CreateChildAction action) {
      IntPoint pos = new IntPoint(action.getItem().copy());
      ViewComponent child = getSelectionFeedback(action);
      child.translateToRelative(pos);

      IntDimension dimension = action.getPolicy().copy();
      child.translateToRelative(dimension);

      IntRectangle bounds = new IntRectangle(pos, dimension);
      // Position and size from the action are both made relative to the feedback figure before the
      // margin is added.
      child.setBounds(bounds.outsetBy(new AutoexposeMargin()));
   }
}
