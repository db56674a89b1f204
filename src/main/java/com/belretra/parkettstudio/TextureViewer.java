/*
 * Opens an image viewer on the full-size images of the texture behind a price item. loadTexture
 * sets a loading title and, the first time the window is shown without a size, gives it half the
 * owner's width and the full owner height before fitting it to the screen; an 1200x800 owner gives
 * 600x800. It stores the item's identifier for the overview title, looks up the item's "texture"
 * property in the texture database and loads each file name joined to the full-size directory with
 * a backslash and made absolute.
 */
package com.belretra.parkettstudio;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.dialog.ImageViewer;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.PriceItem;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

/** Specialization of the ImageViewer for textures. */
public final class TextureViewer extends ImageViewer
{
	// previously active item
	private String identifier;
	
	public TextureViewer(Frame parentFrame)
	{
		super(parentFrame);
		keepSize = true;
	}
	
	@Override
	protected final void initMenus()
	{
		buildContextMenu(false);
	}
	
	public final void loadTexture(PriceItem item)
	{
		setTitle(ApplicationConfig.getLocalizedString("ImageViewer.loading"));
		
		if (!isVisible())
		{
			if (getWidth() <= 0 || getHeight() <= 0)
			{
				Window owner = getOwner();
				setSize(owner.getWidth() / 2, owner.getHeight());
				fitToScreen(false);
			}
			
			setVisible(true);
		}
		
		identifier = item.getDefinition().getIdentifier();
		
		TextureDatabase db = TextureDatabase.getInstance();
		Texture texture = null;
		
		String textureId;
		
		if (null != (textureId = (String) item.getProperty("texture")))
			texture = db.getTexture(textureId);
		
		ArrayList fileNames;
		
		// Without a texture or with no file names nothing is loaded.
		if (null != texture && (fileNames = texture.getFileNames()).size() > 0)
		{
			File[] files = new File[fileNames.size()];
			
			for (int i = 0; i < fileNames.size(); ++i)
			{
				String fileName = db.getFullSizeDirectory() + "\\" + fileNames.get(i);
				fileName = Utilities.toAbsolutePath(fileName);
				files[i] = new File(fileName);
			}
			
			loadFiles(files, true);
		}
	}
	
	@Override
	protected final String getOverviewTitle()
	{
		return identifier;
	}
}
