package esign;

public class ModifiableBase extends OriginHolder {
	
	private int modifiers;
	
	/**
	 * @return <code>true</code>, wenn dieses Element einen temporären Status besitzt
	 */
	public final boolean isTransient() {
		// Only bit 0x80 of the modifiers marks the element as transient.
		return (modifiers & 0x80) != 0;
	}
	
	/**
	 * Setzt die Modifier des Elements.
	 * 
	 * @param m die Flags des Elements.
	 */
	public final void setModifiers(final int m) {
		modifiers = m;
	}
}
