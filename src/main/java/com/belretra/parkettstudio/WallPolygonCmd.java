/*
 * Command that replaces every deletable room object with a closed polygon of walls, built from
 * given vertices as one undoable group. start goes straight to stop, which does all the work: it
 * deletes the objects, builds the walls, resets the cursor, rescales the views, optionally starts
 * the client's follow-up command, then executes the group.
 */
package com.belretra.parkettstudio;

import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.command.AddDimensioningLineCmd;
import com.belretra.eroom.command.AddWallCmd;
import com.belretra.eroom.undoable.DeleteObjectAction;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.UndoableActionGroup;

class WallPolygonCmd extends AddWallCmd
{
  /**
   * points[0] holds x coordinates and points[1] y coordinates, one vertex per index, so both rows
   * need the same length.
   */
  protected double[][] points;
  private ParkettstudioClient client;
  private boolean runAfter;
  
  
	public WallPolygonCmd( ParkettstudioClient client, final double[][] pointPairs,
      final boolean runAfterCreation )
	{
    this.client = client;
    points = pointPairs;
    runAfter = runAfterCreation;
    setCommandPanel( client.getCommandPanel() );
  }
  
  @Override
	public void start()
	{
    stop();
	}
	
  
  @Override
  public void stop() 
  {
    UndoableActionGroup group = new UndoableActionGroup( ApplicationConfig.getLocalizedString( "WizardDialog.title" ) );
    group.beginGroup();
    
  
    // evtl. bestehende Daten loeschen (alle)
    RoomObject[] deletableObjects = client.roomView.getDeletableObjects( false );
    DeleteObjectAction.deleteObjects( deletableObjects );
    createWalls();
    client.roomView.setDefaultCursorPosition();
    client.roomView.rescaleViews();
    
    if ( runAfter )
      client.followUpCommand.start();
    
    group.endGroup();
    try
    {
      group.execute( true );
    } catch ( Exception e )
    {
      Log.logDebug( e );
    }
    
    points = null;
	}
	
  
  protected final Wall[] createWalls()
	{
    // create Walls
		Wall[] walls = new Wall[ points[ 0 ].length ];
		// Each createWall call sets the inherited wall field, which is read right after. With n
		// vertices, point 1 of wall k goes to vertex k, and point 0 of wall 0 goes to vertex n-1.
		for ( int xx = 0; xx < walls.length; xx++ )
		{
			createWall();
			walls[ xx ] = wall;
			walls[ xx ].movePoint( 1, points[ 0 ][ xx ], points[ 1 ][ xx ] );
			if ( xx > 0 )
			{
				walls[ xx ].connectTo( walls[ xx - 1 ], 0 );
			} else
			{
				walls[ xx ].movePoint( 0, points[ 0 ][ walls.length - 1 ], points[ 1 ][ walls.length - 1 ] );
			}
			if ( client.createDimensioningLines )
			{
				AddDimensioningLineCmd dlc = new AddDimensioningLineCmd( wall );
				dlc.start();
			}
		}
		detachWall();
		attachWall( walls[ 0 ] );
		// Connecting the first wall to the last closes the polygon; with no vertices the walls[0]
		// access throws.
		walls[ 0 ].connectTo( walls[ walls.length - 1 ], 0 );
		detachWall();
		return walls;
	}

}
