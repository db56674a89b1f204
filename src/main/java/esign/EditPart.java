/*
 * Declares the contract for an edit part: activation and notification calls, access to model,
 * parent, children and figure, part listeners, selection and focus state, child lookup and
 * creation from an EditRequest, acceptance checks, and showing or erasing source and target
 * feedback. No behaviour is defined here; implementers supply all of it.
 */
package esign;

import java.util.List;

public interface EditPart extends Adaptable {

	void activate();

	void addPartListener(ModelListener state);

	void addNotify();

	void deactivate();

	void eraseSourceFeedback(EditRequest part);

	void eraseTargetFeedback(EditRequest part);

	List getChildren();

	EditCommand createChildPart(EditRequest p0);

	DragTracker getDragTracker();

	Object getModel();

	EditPart getParent();

	ModelNode getFigure();

	int getSelectionState();

	EditPart findChild(EditRequest p0);

	PatternView getCommandBuilder();

	boolean hasFocus();

	void installEditPolicy(Object p0, Tool tool);

	boolean isActive();

	void refresh();

	void removePartListener(ModelListener state);

	void removeNotify();

	void setFocus(boolean p0);

	void setModel(Object p0);

	void setParent(EditPart p0);

	void setSelectionState(int selectionState);

	void showSourceFeedback(EditRequest p0);

	void showTargetFeedback(EditRequest request);

	boolean canAccept(EditRequest request);
}
