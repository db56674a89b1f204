package esign;

/**
 * A policy of a part that has a figure: finds the layers of the root part (the ElementFactory
 * registered in the viewer) and puts feedback figures on the feedback layer.
 */
public abstract class FeedbackTool extends Tool {

	protected final EditPart getHost() {
		return getParent();
	}

	/**
	 * The layer registered under the given name in the root part of the host's viewer.
	 */
	protected final ViewComponent findLayer(Object name) {
		ElementFactory layers = (ElementFactory) getHost().getCommandBuilder().getProperties()
				.get(ElementFactory.SENTINEL);
		return layers.resolve(name);
	}

	protected final ViewComponent getFeedbackLayer() {
		return findLayer("Feedback Layer");
	}

	protected final void addFigure(ViewComponent feedback) {
		getFeedbackLayer().add(feedback);
	}

	protected final void removeFigure(ViewComponent feedback) {
		getFeedbackLayer().removeChild(feedback);
	}
}
