package esign;

import java.util.Hashtable;

import javax.swing.SpinnerModel;
import javax.swing.undo.StateEditable;

/**
 * This class allows for spinner value restorations in the given spinner model on Undo or Redo.
 * @see javax.swing.undo.StateEditable
 * @see javax.swing.SpinnerModel
 */
public final class SpinnerStateEditable implements StateEditable
	{
		private SpinnerModel spinner;

		public SpinnerStateEditable( SpinnerModel model)
		{
			spinner = model;
		}

		/**
		 * store the spinner value under the spinner key.
		 */
		@Override
		public final void storeState( Hashtable table) 
		{
			Object value;

			// The model itself is the key, so several spinners can share one table. Null values
			// are not stored, so restoring leaves the spinner unchanged.
			if ( ( value = spinner.getValue()) != null)
				table.put( spinner, value);
		}

		/**
		 * restore the spinner value from the spinner key.
		 */
		@Override
		public final void restoreState(Hashtable table) 
		{
			Object value;

			if ( ( value = table.get( spinner)) != null)
				spinner.setValue( value);
		}
	}
