package esign;

/**
 * Support object that a SettingsBase makes for itself.
 */
public final class SettingsSupport {

	private SettingsBase settings;

	public SettingsSupport(SettingsBase settings) {
		this.settings = settings;
	}
}
