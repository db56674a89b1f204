package com.belretra.parkettstudio.actions;

/**
 * Store information for one update entry.
 */
final class UpdateEntry
{
  VersionNumber 
  	toVersion;
  VersionNumber 
  	fromVersion;
  String 
  	file;

  UpdateEntry(UpdateAction action)
  {
  }

}
