/*
 * Resolves a cell value to a Texture. Null gives the default texture, a Texture passes through,
 * and anything else is treated as an id and looked up in the texture database.
 */
package com.belretra.assortment.parser;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;

public class TextureCellParser implements TableCellParser {

	private Texture defaultTexture;


	public TextureCellParser(Texture defaultTexture) {
		this.defaultTexture = defaultTexture;
	}


	@Override
	public final boolean isParsable(Object value) {
		// Only a Texture with a non-empty owner fails, and only while the running application
		// instance has its modified flag set.
		boolean isParsable = !(value instanceof Texture) || DefaultAssortmentApp.instance == null || !DefaultAssortmentApp.instance.getModifiedFlag() || ((Texture) value).getOwner() == null || ((Texture) value).getOwner().length() == 0;

		return isParsable;
	}

	@Override
	public final Object parse(Object value) {
		Texture texture = null;

		if (value == null) {
			texture = defaultTexture;
		}
		else if (value instanceof Texture) {
			texture = (Texture) value;
		}
		else {
			String id = value.toString();
			TextureDatabase textureDb = TextureDatabase.getInstance();
			texture = textureDb.getTexture(id);
			// While the application is modified, a database texture with a non-empty owner is
			// dropped here, so the default is returned below.
			if (texture != null && DefaultAssortmentApp.instance != null && DefaultAssortmentApp.instance.getModifiedFlag()) {
				if (texture.getOwner() != null && texture.getOwner().length() > 0) {
					texture = null;
				}
			}
			else if (texture == null) {
				if (defaultTexture.getId().equals(id)) {
					texture = defaultTexture;
				}
				else {
					// An unknown id still yields a Texture that carries that id, so the entered
					// value is kept rather than replaced by the default.
					texture = new Texture();
					texture.setId(id);
				}
			}			
		}

		if (texture == null) {
			texture = defaultTexture;
		}

		return texture;
	}
}
