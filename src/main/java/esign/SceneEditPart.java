/*
 * Container edit part whose model is a layout container using absolute constraint layout. After
 * the superclass builds the figure, it installs a ModelRenderer under the "ComponentEditPolicy"
 * role.
 */
package esign;

public final class SceneEditPart extends GraphicalContainerEditPart {

	@Override
	protected final void createFigure() {
		super.createFigure();
		installEditPolicy("ComponentEditPolicy", new ModelRenderer());
	}

	@Override
	protected final ViewComponent createModel() {
		BaseFigure result;

		result = new LayoutContainer();
		result.setPaintable(new DefaultStateHolder(3));
		result.setTileProvider(new AbsoluteConstraintLayout());

		return result;
	}
}
