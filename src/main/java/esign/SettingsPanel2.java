package esign;

public final class SettingsPanel2 extends ContainerEditPart
{

	SettingsPanel2(EmptyItem item)
	{
		super(item);
		// Each panel creates its own SelectionTextProvider after the superclass constructor runs.
		this.settings = new SelectionTextProvider();
	}

	private SelectionTextProvider settings;
}
