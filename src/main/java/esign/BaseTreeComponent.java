package esign;

/**
 * A handle: a small figure on the handle layer that belongs to an edit part (its owner), keeps its
 * place through an ElementVisitor and gives the drag tracker that edits the owner when the handle
 * is pressed. It follows its owner's figure through the ancestor notices of that figure.
 */
public abstract class BaseTreeComponent extends BaseFigure {

	private ElementContainer owner;
	private ElementVisitor locator;
	private DragTracker cache;

	public BaseTreeComponent() {
	}

	public BaseTreeComponent(ElementContainer owner, ElementVisitor locator) {
		setContainer(owner);
		setProxy(locator);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		getOwner().getOwner().setTreeComponent(this);
	}

	@Override
	public void removeNotify() {
		getOwner().getOwner().removeTreeComponent(this);
		super.removeNotify();
	}

	/**
	 * Creates the drag tracker used while this handle is dragged.
	 */
	protected abstract DragTracker createCache();

	/**
	 * The drag tracker, made on first use.
	 */
	public final DragTracker getCache() {
		if (cache == null)
			cache = createCache();
		return cache;
	}

	public final void setCache(DragTracker tracker) {
		cache = tracker;
	}

	/**
	 * The point an accessibility client would click, in absolute coordinates.
	 */
	public IntPoint createNode() {
		IntPoint p = getBounds().getCenter();
		translateToAbsolute(p);
		return p;
	}

	public final ElementContainer getOwner() {
		return owner;
	}

	public final void setContainer(ElementContainer owner) {
		this.owner = owner;
	}

	public final void setProxy(ElementVisitor locator) {
		this.locator = locator;
	}

	@Override
	public void validate() {
		if (locator != null)
			locator.visit(this);
		super.validate();
	}
}
