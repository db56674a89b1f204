/*
 * Lets a file chooser show directories plus files whose lowercase name is exactly 12 characters,
 * begins with the given prefix, has its last dot at position 8 and an extension that parses as an
 * int, so with prefix datanorm "DATANORM.001" passes and "DATANORM.0A1" does not.
 */
package com.belretra.assortment.datanorm;

import com.belretra.assortment.Utilities;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * datanorm file filter
 */

public class DatanormFileFilter extends FileFilter {
  private String prefix;
  private String description;
  public DatanormFileFilter(String prefix){
    this.prefix = prefix.toLowerCase();
    // The description key uses the prefix as passed, before lowercasing.
    description = Utilities.getString("DatanormFileFilter."+prefix+"Files");
  }

  @Override
  public boolean accept(File f){
    if (f.isDirectory()) {
      return true;
    }
    String name = f.getName().toLowerCase();
    int pos = name.lastIndexOf('.');
    if ((name.length() == 12) &&
        (pos == 8) && name.startsWith(prefix)) {
      try {
        Integer.parseInt(name.substring(pos+1));
        return true;
      }
      catch (NumberFormatException e) {
      }
    }
    return false;
  }

  @Override
  public java.lang.String getDescription(){
    return description;
  }

  @Override
  public String toString(){
    return getDescription();
  }
}
