/*
 * Renders list entries as a thumbnail when they can. Non-null entries must be ItemSlots, and a
 * thumbnail is shown only when the first slot holds a TextureItem whose texture has a preview.
 */
package esign;

import com.belretra.assortment.Texture;
import com.belretra.parquet.pattern.InstallableItem;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class PatternTextureCellRenderer extends DefaultListCellRenderer
{
	PatternTextureCellRenderer(EditorPanel panel)
	{ }

	@Override
	public final Component getListCellRendererComponent(JList l, Object v, int i, boolean selected, boolean focus)
	{
		com.belretra.parkettstudio.ui.ThumbnailIcon icon = null;
		com.belretra.parquet.pattern.ItemSlots slots;
		InstallableItem item;
		TextureItem m;
		Texture texture;
		BufferedImage img;
		if (v != null 
			&& (slots = (com.belretra.parquet.pattern.ItemSlots) v).getItemCount() > 0 
			&& (item = slots.itemAt(0)) != null && item instanceof TextureItem 
			&& (texture = (m = (TextureItem) item).getTexture()) != null
			&& (img = texture.getPreview()) != null)
		{
			icon = new com.belretra.parkettstudio.ui.ThumbnailIcon(img, -1, 14);
		}
		if (icon != null)
			v = icon;
		// DefaultListCellRenderer shows an Icon value as its icon with empty text; entries without
		// a preview fall back to their plain text.
		return super.getListCellRendererComponent(l, v, i, selected, focus);
	}
}
