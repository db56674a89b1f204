package com.belretra.parkettstudio.actions;

/**
 * Store information for one update entry.
 */
final class UpdateEntry
{
  Version2 
  	toVersion;
  Version2 
  	fromVersion;
  String 
  	file;

  UpdateEntry(UpdateAction action)
  {
  }

}
