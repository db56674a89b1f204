package esign;

/*
 * Ein Datenobjekt zur Speicherung einer Verschnittkante bzw.
 * eines Restrechtecks.
 */

final class Remainder {
    
    /* 
      Kennung des Barrens, an dem der Rest angelegt wurde
    */
    public int barAdded;

    /*
      Fl\u00e4che des gesamten Blocks (Referenz Mass)
    */
    public double area;
    
    /*
      Wieviel konnte vom Block verwendet werden (in mm)
    */
    public double usableRemainder;
    
    /*
      In welche Liste (0 bis 3) der Rest eingetragen wird
    */
    public int kindOfBar;
    
    /*
      Fuer welchen Rand sich der Rest eignet (2 = linker Rand)
    */
    public int usableForBorder;

    /**
     * area, usableRemainder and kindOfBar start at -1 and must be set before the object enters
     * RemainderBuckets, since kindOfBar indexes its lists. usableForBorder starts at 0.
     */
    public Remainder(int barIndexAdded) {
    
      this.barAdded = barIndexAdded;
      this.area = -1;            // unsinnige Werte (muss vorher gesetzet sein!)
      this.usableRemainder = -1;  
      this.kindOfBar = -1;
    }
 
    // Konstruktor setzt Flaeche, Rest, Liste und Rand
    public Remainder(int barIndexAdded, double area, double usableRemainder, int border, int kindOfBar, int forWhatBorder) {

      this.barAdded = barIndexAdded;
      this.area = area;
      this.usableRemainder = usableRemainder;
      this.kindOfBar = kindOfBar;
      // forWhatBorder 2 means left edge. A lookup with usable 0 matches any value here.
      this.usableForBorder = forWhatBorder;
    }
    
    @Override
    public final String toString() {
      // Multi-line form used for debug logging.
      StringBuffer sb = new StringBuffer();

      sb.append( new String ("\nRemainder:\n  " +
          "barAdded: "  + this.barAdded + "\n  " +
          "Area: "  + this.area + "\n    " +
          "usableRemainder: " + this.usableRemainder + "\n " +
          "KindOfBar: " + this.kindOfBar + "\n " +
          "usableForWhichBorder: " + this.usableForBorder + "\n"));

      return sb.toString();
    }
    
} // end class Remainder
