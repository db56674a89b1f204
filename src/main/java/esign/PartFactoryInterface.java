/*
 * Creates an EditPart for a model object within a given context part.
 */
package esign;

public interface PartFactoryInterface {
   EditPart createPart(EditPart context, Object model);
}
