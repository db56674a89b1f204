/*
 * Turns a move request on a part into a "move children" request that carries the same translation
 * and sends it to the part's grandparent. If there is no grandparent, a no-op command is returned,
 * and any other request type yields null.
 */
package esign;

/**
 * EditPolicy for altering the position of children of the parent part.
 */
public final class MoveChildrenPolicy extends Tool {
	
	@Override
	public final EditCommand getHandle(EditRequest type) {
		if ("move".equals(type.getType())) {
			SceneNode request = (SceneNode)type;
				EditPart parts = this.getParent().getParent();
				if (parts != null) {
					SceneNode newRequest = new SceneNode("move children");
					newRequest.setSingleObject(this.getParent());
					newRequest.setTranslation(request.getTransform());
					return parts.createChildPart(newRequest);
				}
				return NoOpCommand.NOOP;
			}
		return null;
		}
}
