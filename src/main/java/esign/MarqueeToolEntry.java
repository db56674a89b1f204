/*
 * Palette entry that creates a MarqueeSelector tool, labelled with GEF's marquee text and
 * described according to its selection behaviour property.
 */
package esign;

import org.eclipse.gef.internal.GEFMessages;

public final class MarqueeToolEntry extends PaletteTool {
	public MarqueeToolEntry() {
		this(null, null);
	}
	
	private MarqueeToolEntry(String title, String description) {
		super((String) null,
			(String) null,
			EditorImages.marqueeIcon16,
			EditorImages.marqueeIcon24,
			MarqueeSelector.class);
		setLabel(GEFMessages.MarqueeTool_Label);
	}

	@Override
	public final String getDescription() {
		String desc;
		// A description set on the entry takes precedence over the behaviour-based text.
		if ((desc = super.getDescription()) != null) return desc;
		Object method;
		if ((method = getProperty(MarqueeSelector.BEHAVIOR_PROPERTY)) instanceof Integer) {
			int behavior;
			if ((behavior = ((Integer) method).intValue()) == MarqueeSelector.BEHAVIOR_NODES_AND_CONNECTIONS)
				return GEFMessages.MarqueeTool_Desc;
			if (behavior == MarqueeSelector.BEHAVIOR_CONNECTIONS)
				return GEFMessages.MarqueeTool_Connections_Desc;
		}
		// Reached when the property is absent, is not an Integer, or holds any other behaviour
		// value.
		return GEFMessages.MarqueeTool_Nodes_Desc;
	}
}
