/*
 * Binds a tree of PropertyNode objects to an l2fprod PropertySheetPanel shown by category, whose
 * renderer and editor factories are wrapped around its defaults. setModel moves one
 * FeatureListener from the old root to the new one and reapplies the stored input. setInput stores
 * the values, hands them to the model when one is set, refreshes the sheet and attaches the
 * listener to every descendant.
 */
package esign;

import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.Component;

public final class PropertySheetBinder
{
  private Object[] input;
  private PropertyNode model;
  PropertySheetPanel propertySheet = new PropertySheetPanel();
  private FeatureListener changeHandler;


  public PropertySheetBinder()
  {
      this.propertySheet.setMode( PropertySheetPanel.VIEW_AS_CATEGORIES );
      propertySheet.setRendererFactory( new DelegatingRendererFactory( propertySheet.getRendererFactory() ) );
      propertySheet.setEditorFactory( new DelegatingEditorFactory( propertySheet.getEditorFactory() ) );
      changeHandler = new FeatureListener(this);
  }


  public final Component getComponent()
  {
    return propertySheet;
  }


  public final void setInput( final Object input )
  {
    // Input must be an Object[] or null; null becomes an empty array.
    this.input = ( Object[] ) input;
    if ( this.input == null )
    {
      this.input = new Object[ 0 ];
    }

    if ( model != null )
    {
      model.setValues( this.input );

      propertySheet.setProperties( model.getChildProperties() );
      bindChildren( model );
    }
  }


  public final void setModel( final PropertyNode model )
  {
    if ( this.model != null )
    {
      this.model.removeListener( changeHandler );
    }
    this.model = model;
    this.model.addListener( changeHandler );
    setInput( input );
  }


  private void bindChildren( PropertyNode t )
  {
    final PropertyNode[] children = t.getChildProperties();
    for ( int i = 0; i < children.length; i++ )
    {
      PropertyNode child = children[ i ];
      child.removeListener( changeHandler );
      child.addListener( changeHandler );
      bindChildren( child );
    }
  }


}
