/*
 * Holds an image item's size, offset, layer, parent image, visibility and enabled state, with
 * static helpers that set up and read these through a GimpItem argument. init places the item
 * under a parent, takes a layer number from it and names the item; subclasses supply isReady.
 */
package esign;

public abstract class GimpItem extends PlaceholderBase
{
	private	int				ID = 0;
	private	int				layer = 0;
	protected GimpImage	parent = null;
	private	int				width = 0;
	private	int				height = 0;
	public int			offsetX = 0;
	public int			offsetY = 0;
	private	boolean			visible = true;
	private	boolean			enabled = false;

	public abstract boolean		isReady();

	public static void init( GimpItem theComp, GimpImage theParent, int x, int y, int width, int height, String name )
	{
		if ( theParent == null )
		{
			theComp.layer = 0;
		}
		else
		{
			// A new layer number is drawn only when none is set or the parent changes, so
			// re-initialising under the same parent keeps the layer.
			if( theComp.layer == 0 || theComp.parent != theParent )
			{
				theComp.layer = GimpImage.nextTattooState( theParent ).value;
			}
		}

		theComp.parent	= theParent;
		theComp.width	= width;
		theComp.height	= height;
		theComp.offsetX	= x;
		theComp.offsetY	= y;

		// A null name falls back to "Unnamed".
		if ( name != null )
		{
			setNameIfChanged( theComp, name );
		}
		else
		{
			assignName( theComp, "Unnamed" );
		}
	}

	public static boolean checkReady( GimpItem theComp )
	{
		return theComp.isReady();
	}

	public static int widthOf( GimpItem theComp )
	{
		return theComp.width;
	}

	public static int heightOf( GimpItem theComp )
	{
		return theComp.height;
	}

	/**
	 * Returns a fresh holder, so changing its value leaves the item untouched; setLayer writes it
	 * back.
	 */
	public static IntHolder layerOf( GimpItem theComp )
	{
		return new IntHolder( theComp.layer );
	}

	public static void setLayer( GimpItem theComp, IntHolder layer )
	{
		theComp.layer = layer.value;
	}

	public static GimpImage parentOf( GimpItem theComp )
	{
		return theComp.parent;
	}

	public static void setVisible( GimpItem theComp, boolean v, boolean allowReadjust )
	{
		if ( theComp.visible != v )
		{
			theComp.visible = v;
		}
	}

	public static void setEnabled( GimpItem theComp, boolean e, boolean allowReadjust )
	{
		if ( theComp.enabled != e )
		{
			theComp.enabled = e;
		}
	}

	public final int getWidth( )
	{
		return width;
	}

	public final int getHeight( )
	{
		return height;
	}
}
