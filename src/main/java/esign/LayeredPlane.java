package esign;

/**
 * Viewing plane with scalable, handle, feedback and guide layers
 */
public final class LayeredPlane extends DocumentView
{
	private ZoomModel zoomModel;

	/**
	 * This is filled only by buildScalableLayers, so every caller shares one ScaledCanvas
	 * instance.
	 */
	private ScaledCanvas layerSet;

	/**
	 * Constructor for the LayeredPlane object
	 */
	public LayeredPlane()
	{
		// The zoom model and addLayers both get the same lazily built layer set, so zooming acts
		// on the layers that are shown.
		zoomModel = new ZoomModel((ScalableView) buildScalableLayers(), (ViewPort) getOwner());
	}

	/**
	 * Adds the layers of this plane to the given list
	 */
	@Override
	protected final void addLayers(ChildList list)
	{
		list.add(buildScalableLayers(), "Scalable Layers");
		list.add(new LayoutContainer(), "Handle Layer");
		list.add(new DisabledItem(this), "Feedback Layer");
		list.add(new ChildBoundsLayout(), "Guide Layer");
	}

	/**
	 * Looks up the element at the location, first in the scalable layers
	 *
	 * @param location              the location to look up
	 * @return                      the element found, or the superclass result
	 */
	@Override
	public final ViewComponent resolve(Object location)
	{
		HitTestContainer locations;
		// Hits in the scalable layers win over anything the superclass would find at the same
		// location.
		if ((locations = layerSet.findChild(location)) != null) return locations;
		return super.resolve(location);
	}

	/**
	 * Creates the scalable layers on first use
	 *
	 * @return                      the scalable layers
	 */
	private ChildList buildScalableLayers()
	{
		// Building only once keeps the layer set the zoom model holds the same as the one in the
		// child list.
		if (layerSet == null)
		{
			ScaledCanvas layers = new ScaledCanvas();
			layers.add(new GridEditorPanel(), "Grid Layer");
			layers.add(getPrintLayers(), "Printable Layers");
			layers.add(new DisabledItem(this), "Scaled Feedback Layer");
			layerSet = layers;
		}
		return layerSet;
	}

	/**
	 * Gets the layers attribute of the LayeredPlane object
	 *
	 * @return                      The layers value
	 */
	public final ZoomModel getLayers()
	{
		return zoomModel;
	}

	/**
	 * Registers the zoom model as a property of the view
	 */
	@Override
	protected final void register()
	{
		super.register();
		// The class name string is the key, so unregister can clear exactly this property by
		// setting it to null.
		getCommandBuilder().setProperty(ZoomModel.class.toString(), zoomModel);
	}

	/**
	 * Removes the zoom model property from the view
	 */
	@Override
	protected final void unregister()
	{
		super.unregister();
		getCommandBuilder().setProperty(ZoomModel.class.toString(), null);
	}
}
