package esign;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The viewer of a figure canvas: its parts draw into the figure tree of a DiagramViewer shown in
 * a CanvasPanel, and the mouse and key input of that panel goes to the tools of the edit domain.
 * Parts are found under a canvas point through the figures they registered.
 */
public class DrawingPanel extends AbstractPatternView implements ItemResolver {

	private final DiagramViewer diagramViewer = new DiagramViewer();

	public DrawingPanel() {
		setController(new DocumentView());
	}

	@Override
	public Component createComponent(Container parent) {
		ViewportContent canvas = new ViewportContent();
		parent.add(canvas);
		setView(canvas);
		return canvas;
	}

	@Override
	protected void addNotify() {
		diagramViewer.setControl(getViewComponent());
		super.addNotify();
	}

	@Override
	public void setController(ModelNode root) {
		super.setController(root);
		diagramViewer.setContents(((ElementContainer) root).getOwner());
	}

	@Override
	public void setModel(InputRouter domain) {
		super.setModel(domain);
		diagramViewer.setInputEventHandler(new ToolInputListener(domain, this));
	}

	/**
	 * The handle at the point; the layers of parts and feedback are not searched.
	 */
	@Override
	public BaseTreeComponent resolve(IntPoint p) {
		ElementFactory layers = (ElementFactory) getProperties().get(ElementFactory.SENTINEL);
		if (layers == null)
			return null;
		List excluded = new ArrayList(3);
		excluded.add(layers.resolve("Primary Layer"));
		excluded.add(layers.resolve("Connection Layer"));
		excluded.add(layers.resolve("Feedback Layer"));
		ViewComponent handle = diagramViewer.getCanvas().getTargetsIn(p.x, p.y, excluded);
		if (handle instanceof BaseTreeComponent)
			return (BaseTreeComponent) handle;
		return null;
	}

	/**
	 * The part of the topmost figure at the point that the filter accepts, leaving out the given
	 * figures; the contents part where none is found.
	 */
	@Override
	public EditPart findItemAt(IntPoint p, Collection excluded, ItemFilter filter) {
		ViewComponent figure = diagramViewer.getCanvas().getTargetAt(p.x, p.y,
				new ModelFilter(this, excluded, filter));
		EditPart part = findPart(figure);
		if (part == null)
			return getSelectedItem();
		return part;
	}

	/**
	 * The control gained the keyboard focus (FocusForwarder): the focus part shows it.
	 */
	public final void onActivate() {
		EditPart part = getSelectedPattern();
		if (part != null)
			part.setFocus(true);
	}

	public final void onDeactivate() {
		EditPart part = getSelectedPattern();
		if (part != null)
			part.setFocus(false);
	}

	private EditPart findPart(ViewComponent figure) {
		EditPart part = null;
		while (part == null && figure != null) {
			part = (EditPart) getChildren().get(figure);
			figure = figure.getParent();
		}
		return part;
	}
}
