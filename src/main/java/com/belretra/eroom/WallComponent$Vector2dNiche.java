package com.belretra.eroom;

import esign.Vector2d;

/**
 * Point type for niche outlines. The component argument is not stored.
 */
public class WallComponent$Vector2dNiche extends Vector2d {

	public WallComponent$Vector2dNiche(WallComponent component) {}

}
