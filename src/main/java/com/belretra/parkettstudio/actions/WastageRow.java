/*
 * Holds one row of wastage figures that WastageTableFormat shows in a table.
 */
package com.belretra.parkettstudio.actions;

final class WastageRow 
{
	protected String 
  	region;
	protected double 
		perimeter,
  	installableArea,
  	extraArea,
		installedArea,
	  wastagePercent;

	public WastageRow() { }
}
