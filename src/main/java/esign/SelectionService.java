package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the selection changes of an editor's viewer on to the registered handlers (the editor
 * itself updates its selection-dependent actions this way).
 */
public final class SelectionService {

	AbstractEditorController model;
	private final List handlers = new ArrayList();
	private final ValueForwarder forwarder = new ValueForwarder(this);

	public final void addListener(Handler handler) {
		handlers.add(handler);
	}

	/**
	 * Listens to the selection of the given editor's viewer instead of the previous one's.
	 */
	public final void setModel(AbstractEditorController controller) {
		ModelBinding provider;
		if (model != null && (provider = model.getDispatcher().getModel()) != null)
			provider.removeSelectionListener(forwarder);
		model = controller;
		if (model != null && (provider = model.getDispatcher().getModel()) != null)
			provider.addSelectionListener(forwarder);
	}

	final void fireChanged(AbstractEditorController source, Selection selection) {
		Object[] copy = handlers.toArray();
		for (int i = 0; i < copy.length; i++)
			((Handler) copy[i]).handle(source, selection);
	}
}
