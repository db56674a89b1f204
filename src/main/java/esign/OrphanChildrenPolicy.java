/*
 * For each edit part in the request, builds a reparent command that moves the part's model node
 * under the model of this policy's parent, and groups them in a compound command labelled "orphan
 * child".
 */
package esign;

import java.util.List;

public final class OrphanChildrenPolicy extends AbstractCommandPolicy {

	@Override
	public final EditCommand createOrphanChildrenCommand(ObjectRequest request) {
		List children = request.getObjects();
		CompoundCommand result = new CompoundCommand("orphan child");
		for (int i = 0; i < children.size(); i++) {
			ReparentCommand parentcmd = new ReparentCommand();
			// Each object must be an edit part whose model is a SceneGraphNode, and the parent's
			// model must be a CompositeNode, or a ClassCastException is thrown.
			parentcmd.setChild((SceneGraphNode) ((EditPart) children.get(i)).getModel());
			parentcmd.setParent((CompositeNode) getParent().getModel());
			parentcmd.setLabel("orphan child");
			result.add(parentcmd);
		}

		return result.simplify();
	}
}
