/*
 * Keeps leftover pieces in four lists, one per kindOfBar, each held in ascending order of
 * usableRemainder by inserting at the right place. Callers add pieces with addToRemainderList and
 * look up or take the smallest suitable piece with takeFromRemainderList. addRemainderBlends then
 * adds each list's areas into the blendSums array.
 */
package esign;

import com.belretra.util.Log;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Verwaltung der Restbloecke (Bucket)
 */

public final class RemainderBuckets {
  /*
     Restblock Listen, eine je Kategorie (kindOfBar 0 bis 3), aufsteigend nach usableRemainder sortiert
  */
   private Vector remainderLists[] = new Vector[4];
 
   /*
      Summen der Restflaechen, eine je Liste
   */
   private double[] blendSums = null;

   /**
    * The array is kept by reference, so addRemainderBlends writes into the caller's array, which
    * needs at least four entries.
    */
   public RemainderBuckets(double[] blendSums) {  
     this.blendSums = blendSums;
     for (int i=0; i<this.remainderLists.length; i++) {
         remainderLists[i] = new Vector();
     }
   }


   /*
     Metoden zur Verwaltung der Listen
   */

   /*
       Aufgabe : Element sortiert in Liste einfuegen            
   */
  protected final void addToRemainderList(Remainder remainderToAppend) {
  
    // kindOfBar must be 0 to 3, or the list lookup fails. The piece goes before the first entry
    // that is strictly larger, so equal values keep arrival order: with a list of 3, 5, 5, 8, a
    // new 5 lands at index 3, before 8.
    int listIndex=0;
    String strToLog = " (f\u00fcr rechten Rand)";
    
    if(remainderToAppend.usableForBorder == 2) {
      strToLog = " (f\u00fcr linken Rand)";
    }
    
    if (Log.isLoggable(8)) Log.debug("    Addiere " + (float)remainderToAppend.usableRemainder + strToLog + " zu Liste " + remainderToAppend.kindOfBar);
    
    
    for (Enumeration reminderList = this.remainderLists[remainderToAppend.kindOfBar].elements(); reminderList.hasMoreElements();) {
      Remainder remainderEntry = (Remainder)reminderList.nextElement();
      if (remainderToAppend.usableRemainder < remainderEntry.usableRemainder) {
        this.remainderLists[remainderToAppend.kindOfBar].insertElementAt(remainderToAppend,listIndex); 
        return;
      } else {
        listIndex++;
      }
    }  
    this.remainderLists[remainderToAppend.kindOfBar].addElement(remainderToAppend);
   }



   /*
      Aufgabe : Sucht passendes Element in Liste und entnimmt es, wenn remove gesetzt ist
   */
   protected final Remainder takeFromRemainderList(int kindOfBar, double usableAtLeast, double maxUsable, boolean remove, int usable) {
    int listIndex=0;
    String strToLog = "";
    
    // Because each list is ascending, the first entry that passes all filters is the smallest
    // fitting piece. A value of -1 turns off the minimum or maximum bound, and usable 0 accepts
    // any border. For example, a list of 2, 4, 6 with minimum 3 and maximum -1 yields 4.
    for (Enumeration reminderList = this.remainderLists[kindOfBar].elements(); reminderList.hasMoreElements();) {
      Remainder remainderEntry = (Remainder)reminderList.nextElement();

      // ist der Rest mindestens usableAtLeast gross
      if ( (usableAtLeast == -1) || (remainderEntry.usableRemainder >= usableAtLeast) ) {  
        if ( (maxUsable == -1) || (remainderEntry.usableRemainder <= maxUsable) ) {
          if ( (usable == remainderEntry.usableForBorder) || (usable == 0) ) {
           
            strToLog = " (wird NICHT entfernt)";
            if (remove == true) {
              // The return right after the removal means no further element is read from the
              // changed Vector.
              this.remainderLists[kindOfBar].removeElementAt(listIndex);  
              strToLog = "";
            }
            if (Log.isLoggable(8)) Log.debug("    Hole " + (float)remainderEntry.usableRemainder + " aus Liste " + remainderEntry.kindOfBar + strToLog);
            return remainderEntry;
          }
        }
      }
      listIndex++;
    }
    return null;
   }
   
   /*
     Addiert die Flaechen aller Reste je Liste zu blendSums
   */
   protected final void addRemainderBlends() {
     Remainder remainder = null;
         
     // Areas are added onto the values already in blendSums, so a second call counts every
     // remainder again.
     for (int i=0; i<4; i++) {
     
       for ( Enumeration reminderList = this.remainderLists[i].elements();reminderList.hasMoreElements();) {
         remainder = (Remainder)reminderList.nextElement();
         blendSums[i] += remainder.area;
         if (Log.isLoggable(8)) Log.debug("adding blend:" + remainder.area + "reminderList Nr: " + i);
       }
       
     }
     
   }

   
} // end class RemainderBuckets
