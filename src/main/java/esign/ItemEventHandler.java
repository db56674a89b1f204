/*
 * Applies a spinner change to every value collected for the editor's id, then writes the whole
 * array back.
 */
package esign;

import java.util.EventObject;

final class ItemEventHandler extends UserChangeListener
{
	private PointEditor targetObject;

	ItemEventHandler ( PointEditor targetObject )
	{
		this.targetObject = targetObject;
	}

	@Override
	public final void onUserChange( EventObject ae )
	{
		Object[] values = targetObject.collectValues ( targetObject.getId() );

		for ( int i=0; i<values.length; i++ )
		{
			Object value = values [ i ];

			// The x spinner updates component 0 and the y spinner component 1; any other source
			// leaves the values as collected, and they are still written back.
			if ( ae.getSource() == targetObject.xSpinner )
			{
				values [ i ] = targetObject.applySpinnerValue ( targetObject.xSpinner, value, 0 );
			}
			else if ( ae.getSource() == targetObject.ySpinner )
			{
				values [ i ] = targetObject.applySpinnerValue ( targetObject.ySpinner, value, 1 );
			}
		}

		targetObject.applyValues( targetObject.getId(), values, true );
	}
}
