package com.belretra.parkettstudio;

import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Listener that passes the selection state of the Show2DMarkerAction
 * on to the 2D view.
 */
final class Show2DMarkerListener 
  implements PropertyChangeListener
  {
    /** Instance **/
    private ParkettstudioClient client;


    /**
     Instance
     @param instance the instance
     */
    public Show2DMarkerListener( final ParkettstudioClient instance )
      {
      client = instance;
        BaseBooleanStateAction showNear = (BaseBooleanStateAction)
                SingletonAction.getInstance ( RadioButtonActions.Show2DMarkerAction.class );
        // The action starts deselected before this listener is added, so this initial state is not
        // passed to the view from here.
        showNear.setSelected( false ); // hidden by default = false
        showNear.addPropertyChangeListener( this );
      }


    /**
     Passes the new selection state on to the 2D view
     @param evt event wit informations fot parameters
     */
    @Override
    public final void propertyChange( PropertyChangeEvent evt )
      {
        // Only selection changes are passed on. All other property changes are ignored.
        if ( !evt.getPropertyName().equals( AbstractAction.SELECTED_KEY ) )
          {
            return;
          }
        Boolean newValue = (Boolean)evt.getNewValue();
        client.getCamera().setEnabled( newValue );
      }

  }
