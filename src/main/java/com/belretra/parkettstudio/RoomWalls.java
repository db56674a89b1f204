/*
 * A wall polygon command that, when stopped, turns its points into walls and keeps them.
 */
package com.belretra.parkettstudio;

import com.belretra.eroom.Wall;

final class RoomWalls extends WallPolygonCmd
{
	Wall[] walls;
	
	public RoomWalls(ParkettstudioClient client, double[][] points)
	{
		super(client, points, false);
	}
	
	@Override
	public final void stop()
	{
		walls = createWalls();
		points = null;
	}
}
