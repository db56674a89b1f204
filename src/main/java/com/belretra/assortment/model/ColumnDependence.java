package com.belretra.assortment.model;

/**
 * Identifies a dependent column by its name.
 */
public class ColumnDependence
{
  /** The name of the dependent column */
  private String name;

  public ColumnDependence(String columnName, String value)
  {
     this.name = columnName;
  }

  public final String getName()
  {
      return name;
  }
}
