package com.belretra.parkettstudio;

import com.belretra.parkettstudio.ui.InstalledItemCellRenderer;
import com.belretra.util.ApplicationConfig;

import java.util.ArrayList;

/**
 * Keeps every registered renderer's key display in line with the
 * "ParkettstudioClient.showItemNumber" setting.
 */
public class ParkettstudioClient$PatternCellRendererPreferenceAction extends ParkettstudioClient$PreferenceAction
  {

  private ArrayList renderers;

  /**
   Only action uses preference or not
   @return <code>true</code> if ApplicationConfig equals "true"
   or <code>false</code> otherwise.
    */
  public static boolean showItemNumberEnabled()
    {
    // Only the exact string "true" enables it. A missing or different value counts as false.
    return "true".equals( ApplicationConfig.getProperty( "ParkettstudioClient.showItemNumber" ) );
    }

  /**
   Constructor
   */
  public ParkettstudioClient$PatternCellRendererPreferenceAction()
    {
        renderers = new ArrayList();
    }

  /**
   Add renderer to list which wil changed from this action
   @param r the renderer which added to list
   */
  public final void addRenderer( InstalledItemCellRenderer r )
    {
    // A renderer is registered and initialised only once.
    if ( renderers.contains( r ) ) return;

    renderers.add( r );

    InstalledItemCellRenderer iir = r;
    // A new renderer immediately takes on the current setting.
    iir.setShowKey( showItemNumberEnabled() );
    }

  /**
   Removes cell rendere from list
   @param eheirr the cell renderer which will removed
   */
  public final void removeRenderer( InstalledItemCellRenderer eheirr )
    {
    renderers.remove( eheirr );
    }

  /**
   Checkt how the cell renderers will looks like
   */
  @Override
  public final void performAction()
    {
      for ( int xx = 0; xx < renderers.size(); xx++ )
        {
          InstalledItemCellRenderer renderer = 
            (InstalledItemCellRenderer)renderers.get(xx);
          // Null entries in the list are skipped.
          if ( renderer == null ) continue;
          
          // The setting is read again for each renderer, so a change made during the loop is
          // picked up.
          renderer.setShowKey( showItemNumberEnabled() );
        }
    }
  }
