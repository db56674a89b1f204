/*
 * Binds a model value to a labelled JTextField. attach places a label and a field side by side in
 * a grid-bag container, and refresh copies the model value into the field. refresh uses textField,
 * so attach must run first.
 */
package esign;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JTextField;

/**
 * A text label being displayed next to a text field control.
 */
public class TextFieldEditor extends PropertyBinding
{
	private String label;
	protected JTextField textField;
	private int columns = 0;
	private UserChangeListener updateGuard = new TextFieldUpdater( this);
	
	public TextFieldEditor( Object k, String aLabel)
	{
		super( k);
		label = aLabel;
	}

	public final void setColumns( int cols)
	{
		columns = cols;
		// A negative count is stored but not applied. attach applies only positive counts.
		if ( textField != null && cols >= 0)
			textField.setColumns( cols);
	}

	@Override
	public final void attach(Container peer, SelectionListPart layouter)
	{
		super.attach( peer, layouter);
		GridBagConstraints rightToLeft = layouter.getConstraints();
		LabelFactory labeller = getLabelFactory();
		peer.add( labeller.createLabel( peer, label), rightToLeft);
		
		textField = new JTextField();
		if ( columns > 0)
			textField.setColumns( columns);
		// One grid column to the right puts the field beside the label, with a 5-pixel left gap.
		rightToLeft.gridx ++;
		rightToLeft.insets.left = 5;
		peer.add( textField, rightToLeft);
		textField.addActionListener( updateGuard);
		updateGuard.listenTo( textField);
	}
	
	@Override
	public final void refresh()
		{
		// Bracketing setText this way marks it as a programmatic update for updateGuard. The
		// finally block closes the bracket even if lookup or the String cast throws.
		updateGuard.beginNonUserChange();
		try
		{
			String text = (String) firstModel.lookup( getId());
			textField.setText( text);
		} finally
		{updateGuard.endNonUserChange();}
		}
}
