package esign;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.InstallableItem;

import java.io.File;
import java.util.ArrayList;

/**
 * A texture item that may be installed to an object slot, backed by a {@link Texture}
 * and its item properties.
 */
public class TextureItem implements InstallableItem
{
	private PriceItem properties;
	private Texture texture;
	private TextureDatabase database;
	
	public TextureItem( PriceItem adata, Texture atexture, TextureDatabase adatabase)
	{
		properties = adata;
		texture = atexture;
		database = adatabase;
	}
	
	public final void setProperties( PriceItem additional)
	{
		properties = additional;
	}
	
	@Override
	public final String getKey()
	{
		return properties.getDefinition().getIdentifier();
	}
	
	@Override
	public final Object getPayload()
	{
		return properties;
	}
	
	/**
	 * the "length" property divided by 1000
	 */
	@Override
	public final double getLength()
	{
		// The property holds thousandths, so "2500" gives 2.5. A missing or non-numeric value
		// throws.
		return Double.valueOf( (String) properties.getProperty( "length")).doubleValue() / 1000.0;
	}
	
	@Override
	public final double getMinLength()
	{
		String value = (String) properties.getProperty( "lengthMin");
		// An absent value, an empty value or "0" falls back to the length. "0.0" is parsed as a
		// real value.
		if ( value == null || value.length() == 0 || value.equals( "0"))
			return getLength();
		else
			return Double.valueOf( value).doubleValue() / 1000.0;
	}
	
	@Override
	public final double getMaxLength()
	{
		String value = (String) properties.getProperty( "lengthMax");
		if ( value == null || value.length() == 0 || value.equals( "0"))
			return getLength();
		else
			return Double.valueOf( value).doubleValue() / 1000.0;
	}
	
	@Override
	public final double getWidth()
	{
		return Double.valueOf( (String) properties.getProperty( "width")).doubleValue() / 1000.0;
	}
	
	@Override
	public final String getLabel()
	{
		return texture.getId();
	}
	
	@Override
	public final String[] splitFile( File relative)
	{
		// Strips the project path and the separator after it: base "/p/tex" with project "/p"
		// becomes "tex".
		String base = database.getFullSizeDirectory();
		if (relative != null)
		{
			String project = relative.getPath();
			if (base.length() > project.length() && base.startsWith( project)
					&& (base.charAt( project.length()) == File.separatorChar || base.charAt( project.length()) == '/'))
				base = base.substring( project.length() + 1);
		}

		ArrayList fnames = texture.getFileNames();
		String[] files = new String[ fnames.size()];
		for( int i=0; i < fnames.size(); i++)
			files[ i] = base + File.separatorChar +  ((String)fnames.get( i)).toString().replace( '\\', File.separatorChar);
		return files;
	}
	/**
	 * Texture offset along the X-axis from the "textureL" property.
	 * @return offset divided by 1000, negative if not set
	 */
	@Override
	public final double getOffsetX()
	{
		String value = (String) properties.getProperty( "textureL");

		// -1 marks an unset offset. "0" also counts as unset.
		if ( value == null || value.length() == 0 || value.equals( "0"))
			return -1;
		else
			return Double.valueOf( value).doubleValue() / 1000.0;
	}
	/**
	 * Texture offset along the Y-axis from the "textureW" property.
	 * @return offset divided by 1000, negative if not set
	 */
	@Override
	public final double getOffsetY()
	{
		String value = (String) properties.getProperty( "textureW");

		if ( value == null || value.length() == 0 || value.equals( "0"))
			return -1;
		else
			return Double.valueOf( value).doubleValue() / 1000.0;
	}

	/**
	 * Maps the "alignment" property to 0 (none), 1 (left), 2 (right) or 3 (left and right).
	 */
	@Override
	public final int getAlignment()
	{
		int foundAlignment = 0;
		String alignment = (String) properties.getProperty( "alignment");
		// The property must be present. Matching is case-sensitive, and any other value maps to 0.
		if ( alignment.equals( "Links"))
			foundAlignment = 1;
		else if ( alignment.equals( "Rechts"))
			foundAlignment = 2;
		else if ( alignment.equals( "LinksRechts"))
			foundAlignment = 3;
		return foundAlignment;
	}

	/**
	 * extract the bar form from the item properties, 0 if not set.
	 */
	@Override
	public final int getKind()
	{
		int kind = 0;
		String prop = (String) properties.getProperty( "barForm");
		// When present, barForm must be integer text, or Integer.valueOf throws.
		if ( prop != null)
			kind = Integer.valueOf( prop).intValue();

		return kind;
	}

	public final PriceItem getProperties()
	{
		return properties;
	}
	
	public final Texture getTexture()
	{
		return texture;
	}
}
