/*
 * List model of descriptions kept in sorted order, mirrored in a map from description to file
 * name.
 */
package com.belretra.parkettstudio;

import java.util.Map;

import javax.swing.DefaultListModel;

final class SortedKeyListModel extends DefaultListModel
    {

    private Map values;


    public SortedKeyListModel ( Map values )
      {
      this.values = values;
      }


    public final void addSorted ( String descr, String fname )
      {
      // Einfuegen an richtiger Stelle
      this.values.put ( descr, fname );
      int m = getSize (), n;
      // Inserts before the first element that sorts after descr by case-sensitive
      // String.compareTo; "b" into [a, c] lands at index 1, and an equal string goes after the
      // existing one.
      for ( n = 0; n < m; n++ )
        {
        if ( ((String)getElementAt ( n )).compareTo ( descr ) > 0 )
          break;
        }
      insertElementAt ( descr, n );
      }


    public final void removeAt ( int index, String key )
      {
      // Aus der Tabelle loeschen
      this.values.remove ( key );

      // Aus der Liste loeschen
      remove ( index );
      }
    }
