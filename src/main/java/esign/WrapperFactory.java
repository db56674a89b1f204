/*
 * Maps model objects to edit parts by runtime type, tested in order: drawing shape, empty item,
 * then composite node, with the first match winning; any other model yields null.
 */
package esign;

/**
 * Factory für die SceneGraphNode-EditParts.
 *
 */
public final class WrapperFactory implements PartFactoryInterface {
	public final EditPart createPart(final EditPart context, final Object model) {
		if (model instanceof DrawingShape) {
			return new GroundShapeEditPart((DrawingShape) model);
		} else if (model instanceof EmptyItem) {
			return new EmptyItemEditPart((EmptyItem) model);
		} else if (model instanceof CompositeNode) {
			return new ContainerEditPart((CompositeNode) model);
		}
		return null;
	}
}
