package esign;

import com.belretra.parquet.pattern.Pattern2;
import com.belretra.parquet.pattern.PatternElement;
import com.belretra.parquet.pattern.PatternSettings;
import java.util.ArrayList;
import java.util.List;

public final class PatternFactory
{
   /**
    * Entries are positional slots and slot 4 holds null, so any loop over catalog has to skip null
    * entries.
    */
   private static PatternType[] catalog = new PatternType[]
   {new PatternType("herringbone", 1), 
    new PatternType("double_herringbone", 2), 
    new PatternType("tripple_herringbone", 3), 
    new PatternType("irregular"),
    null,
    new PatternType("regular_1_2"), 
    new PatternType("regular_1_3"), 
    new PatternType("regular_1_4"), 
    new PatternType("boxed"), 
    new PatternType("ladder_2", 1)};
      
   /**
    * Three elements start at 0, length and 2*length. Each repeats every 3*length across and every
    * length down. e1 and e2 share ps2, which holds their length equal to e0's, and e2 is hidden.
    */
   public static Pattern2 buildSquareThirdsPattern(String key)
   {
      Pattern2 pat = new Pattern2();
      pat.setKey(key);
      pat.setPreview("amstrong");

      final double width = 0.4572;

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(width);
      ps1.setVerticalScale(width);
      ps1.setKeepAspect(true);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("3*length"), 0));
      e0.setControlPoint(new Coordinate(0, e0.parseValue("length")));
      pat.addElement(e0);

      PatternSettings ps2 = new PatternSettings();
      ps2.setHorizontalScale(width);
      ps2.setVerticalScale(width);
      ps2.setKeepAspect(true);
      ps2.setPrimaryFormula("length==e0.length");

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps2);
      e1.setStartPoint(new Coordinate(e1.parseValue("length"), 0));
      e1.setEndPoint(new Coordinate(e1.parseValue("3*length"), 0));
      e1.setControlPoint(new Coordinate(0, e1.parseValue("length")));
      pat.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps2);
      e2.setVisible(false);
      e2.setStartPoint(new Coordinate(e2.parseValue("2*length"), 0));
      e2.setEndPoint(new Coordinate(e2.parseValue("3*length"), 0));
      e2.setControlPoint(new Coordinate(0, e2.parseValue("length")));
      pat.addElement(e2);

      return pat;
   }

   /**
    * Only planks of length 0.9144 by width 0.1524 pass the primary formula, which matches the
    * scales. e0 is the visible row; e1 and e2 are hidden and start at length/5 and length/2 of the
    * plank.
    */
   public final Pattern2 buildPlankStripPattern(String key)
   {
      Pattern2 pat = new Pattern2();
      pat.setKey(key);
      pat.setPreview("amstrong");
      pat.setIntersect(false);

      PatternSettings ps = new PatternSettings();
      ps.setHorizontalScale(0.9144);
      ps.setVerticalScale(0.1524);
      ps.setPrimaryFormula("length==0.9144 && width==0.1524");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps);
      e0.setStartPoint(new Coordinate(e0.parsePoint("length/3", "0")));
      e0.setEndPoint(e0.parsePoint("length", "0"));
      e0.setControlPoint(new Coordinate(e0.parseValue("length/3"), 0.29200000000000004));
      pat.addElement(e0);

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps);
      e1.setVisible(false);

      addSpanShape(e1, 0.07, 0.9144);

      e1.setConstraints(ps);
      e1.setStartPoint(e1.parsePoint("length/5", "e0.width"));
      e1.setEndPoint(e1.parsePoint("length", "0"));
      e1.setControlPoint(new Coordinate(e1.parseValue("length/4"), 0.29200000000000004));
      pat.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps);
      e2.setVisible(false);

      addSpanShape(e2, 0.07, 0.9144);

      e2.setConstraints(ps);
      // This row sits e0.width plus 0.07 up, the same 0.07 passed to addSpanShape above.
      e2.setStartPoint(e2.parsePoint("length/2", "e0.width+0.07"));
      e2.setEndPoint(e2.parsePoint("length", "0"));
      e2.setControlPoint(new Coordinate(e2.parseValue("length/2.2"), 0.29200000000000004));
      pat.addElement(e2);

      return pat;
   }

   public final Pattern2 buildAccentBorderPattern(String key)
   {
      final int[][] idx =
      {
         {0, 1},
         {2, 3},
         {4, 5},
         {6, 7},
         {8, 9},
         {10, 11},
         {12, 13},
         {14, 15},
         {16, 17},
         {18, 19},
         {20, 21},
         {22, 23}
      };

      final float[] trim =
      {
         -0.228F, // 0
         -0.078F, // 1
         -0.110F, // 2
          0.000F, // 3
          0.500F, // 4
          0.400F, // 5
         -0.140F, // 6
          0.000F, // 7
          0.330F, // 8
         -0.260F, // 9
          0.000F, // 10
          0.300F, // 11
          0.450F  // 12
      };

      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setName("Unregelmäßiger Verband mit Akzentstreifen umlaufend");
      pattern.setPreview("amtico");

      List<Integer> cache = new ArrayList<Integer>();
      final int rows = idx.length;
      final int cols = idx[0].length;
      List<PatternSettings> settings = new ArrayList<PatternSettings>();

      int index = 0;

      for (int r = 0; r < rows; r++)
      {
         // At this point index equals r*cols, so each settings in row r ties its width to that
         // row's first element. With two columns, row 1 gets "width==e2.width".
         final String shared = "width==e" + index + ".width";

         for (int i = 0; i < cols; i++)
         {
            index++;

            // cache keeps one settings per distinct idx value. A value repeated in idx would reuse
            // the earlier settings instead of getting a new one.
            if (!cache.contains(idx[r][i]))
            {
               cache.add(idx[r][i]);

               PatternSettings ps = new PatternSettings();
               ps.setHorizontalScale(0.49);
               ps.setVerticalScale(0.07);

               ps.setSecondaryFormula(shared);

               ps.setPrimaryFlag(3, true);
               settings.add(ps);
            }
         }
      }

      cache.clear();
      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      int index2 = 0;
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         // sumWidth adds the width of each row's first element. After row 1 of a two-column grid
         // it reads " 0  + e0.width  + e2.width ". sumWidths[r] holds the height through row r.
         sumWidth = sumWidth + " + e" + index2 + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index2 + ".length";
            index2++;
         }

         // substring(2) drops the leading " +", so row 0 with two columns becomes " e0.length +
         // e1.length". A row with no columns leaves "" here, and substring(2) then throws
         // StringIndexOutOfBoundsException.
         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;
      boolean odd = false;

      // settings.get(n) returns the settings made for idx value n only because the values first
      // appear in the order 0, 1, 2, …, so list index and value agree. This object is shared by
      // every non-accent element on even rows, so the formula set here applies to all of them.
      PatternSettings rotatable = settings.get(idx[0][0]);
      rotatable.setPrimaryFormula("width>0.030");

      // For this grid idx[1][0] is 2, so shifted is the settings of element 2. Every element on an
      // odd row uses it, so its formula governs those whole rows.
      PatternSettings shifted = settings.get(idx[1][0]);
      shifted.setPrimaryFormula("width==0.003 || width==0.005 || width==0.010 || width==0.030");
      PatternSettings accent = new PatternSettings();
      accent.setHorizontalScale(0.003);
      accent.setVerticalScale(0.003);
      accent.setPrimaryFormula("width==0.003 || width==0.005 || width==0.010 || width==0.030");
      accent.setPrimaryFlag(3, true);

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         
         // index3 is r*cols here, so the trim is a fraction of the row's first element length. Row
         // 1 gives "-0.078*e2.length ". trim needs at least one entry per row of idx.
         String startTrim = trim[r] + "*e" + index3 + ".length ";
         boolean flipFlop = false;

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();

            // Odd rows use shifted for every element. Even rows alternate rotatable and accent,
            // and always start with rotatable because flipFlop is reset for each row.
            if (odd)
            {
               e.setConstraints(shifted);
            }
            else
            {
               if (flipFlop)
               {
                  e.setConstraints(accent);
                  addRectShape(e, " e0.width", "e1.width");
               }
               else
               {
                  e.setConstraints(rotatable);
               }

               flipFlop = !flipFlop;
            }

            e.setVisible(false);

            if (r >= 1)
            {
               // The baseline is the summed width of all rows above this one. Row 0 keeps "0".
               baseline = sumWidths[r - 1];
            }

            // The start x is the row trim plus the lengths of the elements already placed in this
            // row. The end x is the whole row length. The control y is sumWidth, which after the
            // first loop spans every row, so the block repeats vertically by its full height.
            e.setStartPoint(new Coordinate(e.parsePoint(startTrim + startLength, baseline)));
            e.setEndPoint(new Coordinate(e.parseValue(sumLengths[r]), 0));
            e.setControlPoint(e.parsePoint("0", sumWidth));
            pattern.addElement(e);

            // The next element in the row starts after this one's length.
            startLength = startLength + "+ e" + index3 + ".length ";

            cache.add(idx[r][c]);
            index3++;
         }

         odd = !odd;
      }

      return pattern;
   }

   /**
    * Every one of the 55 idx values gets its own settings, so no two elements share constraints.
    * Within a row, widths are tied only through the secondary formula naming the row's first
    * element.
    */
   public final Pattern2 buildIrregularBrickPattern(String key)
   {
      final int[][] idx =
      {
         {0, 1, 2, 3, 4},
         {5, 6, 7, 8, 9},
         {10, 11, 12, 13, 14},
         {15, 16, 17, 18, 19},
         {20, 21, 22, 23, 24},
         {25, 26, 27, 28, 29},
         {30, 31, 32, 33, 34},
         {35, 36, 37, 38, 39},
         {40, 41, 42, 43, 44},
         {45, 46, 47, 48, 49},
         {50, 51, 52, 53, 54}
      };

      float[] trim =
      {
         -0.228F, // 0
          0.178F, // 1
         -0.600F, // 2
          0.000F, // 3
          0.500F, // 4
          0.200F, // 5
         -0.140F, // 6
          0.600F, // 7
          0.330F, // 8
          0.700F, // 9
          0.000F, // 10
         -0.487F  // 11
      };

      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("esign");
      List<Integer> cache = new ArrayList<Integer>();
      final int rows = idx.length;
      final int cols = idx[0].length;
      List<PatternSettings> settings = new ArrayList<PatternSettings>();
      int index = 0;

      for (int r = 0; r < rows; r++)
      {
         final String shared = "width==e" + index + ".width";

         for (int i = 0; i < cols; i++)
         {
            index++;

            if (!cache.contains(idx[r][i]))
            {
               cache.add(idx[r][i]);

               PatternSettings ps = new PatternSettings();
               ps.setHorizontalScale(0.49);
               ps.setVerticalScale(0.07);
               ps.setSecondaryFormula(shared);
               settings.add(ps);
            }
         }
      }

      cache.clear();
      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      int index2 = 0;
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         sumWidth = sumWidth + " + e" + index2 + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index2 + ".length";
            index2++;
         }

         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         // As in the other grid builders, the trim scales row r's first element length: row 2 with
         // five columns gives "-0.6*e10.length ".
         String startTrim = trim[r] + "*e" + index3 + ".length ";

         PatternSettings pattern1 = settings.get(idx[0][0]);
         PatternSettings pattern2 = settings.get(idx[r][0]);

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();

            PatternSettings pattern3 = settings.get(idx[r][c]);
            e.setConstraints(pattern3);

            if (r >= 1)
            {
               baseline = sumWidths[r - 1];
            }

            e.setStartPoint(new Coordinate(e.parsePoint(startTrim + startLength, baseline)));
            e.setEndPoint(new Coordinate(e.parseValue(sumLengths[r]), 0));
            e.setControlPoint(e.parsePoint("0", sumWidth));
            pattern.addElement(e);
            startLength = startLength + "+ e" + index3 + ".length ";

            cache.add(idx[r][c]);
            index3++;
         }
      }

      return pattern;
   }

   /**
    * One element per row. Even rows use rotatable (width above 0.019, length above 0.3) and odd
    * rows use shifted (width at most 0.019, length at most 0.915), so narrow strips alternate with
    * wider rows.
    */
   public final Pattern2 buildAccentLengthwisePattern(String key)
   {
      int[][] idx =
      {
         {
            1
         },
         {
            2
         },
         {
            3
         },
         {
            4
         },
         {
            5
         },
         {
            6
         },
         {
            7
         },
         {
            8
         },
         {
            9
         },
         {
            10
         },
         {
            11
         },
         {
            12
         }
      };

      float[] trim =
      {
         -0.228F, // 0
         -0.078F, // 1
         -0.110F, // 2
          0.000F, // 3
          0.500F, // 4
          0.400F, // 5
         -0.140F, // 6
          0.000F, // 7
          0.330F, // 8
         -0.260F, // 9
          0.000F, // 10
          0.450F  // 11
      };

      int[][] idx1 = idx;
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setName("Unregelmäßiger Verband mit Akzentstreifen längs");
      pattern.setPreview("project_floors");

      final int rows = idx1.length;
      final int cols = idx1[0].length;
      List<Integer> cache = new ArrayList<Integer>();

      int index = 0;

      String[] sumLengths = new String[rows];
      final String EMPTY = " 0 ";
      final String[] sumWidths = new String[rows];
      String sumWidth = EMPTY;

      // running sums of element lengths per row and of row widths, as formula text
      for (int r = 0; r < rows; r++)
      {
         sumLengths[r] = "";
         sumWidths[r] = "";

         sumWidth = sumWidth + " + e" + index + ".width ";
         sumWidths[r] = sumWidth;

         for (int i = 0; i < cols; i++)
         {
            sumLengths[r] = sumLengths[r] + " + e" + index + ".length";
            index++;
         }

         sumLengths[r] = sumLengths[r].substring(2);
      }

      int index3 = 0;
      String baseline = "0";
      String dummy = null;

      PatternSettings rotatable = new PatternSettings();
      rotatable.setHorizontalScale(0.49);
      rotatable.setVerticalScale(0.07);
      rotatable.setPrimaryFormula("width>0.019" + " &&  length>0.3");

      PatternSettings shifted = new PatternSettings();
      shifted.setHorizontalScale(0.915);
      shifted.setVerticalScale(0.003);
      shifted.setPrimaryFormula("width<=0.019" + " &&  length<=0.915");

      boolean odd = false;

      for (int r = 0; r < rows; r++)
      {
         String startLength = "";
         String startTrim = trim[r] + "*e" + index3 + ".length ";

         for (int c = 0; c < cols; c++)
         {
            PatternElement e = new PatternElement();
            e.setVisible(true);

            if (r >= 1)
            {
               baseline = sumWidths[r - 1];
            }

            if (odd)
            {
               e.setConstraints(shifted);
               e.setStartPoint(new Coordinate(e.parsePoint(startTrim + startLength, baseline)));
               e.setEndPoint(new Coordinate(e.parseValue(sumLengths[r]), 0));
               e.setControlPoint(e.parsePoint("0", sumWidth));
               pattern.addElement(e);
            }
            else
            {
               e.setConstraints(rotatable);
               e.setStartPoint(new Coordinate(e.parsePoint(startTrim + startLength, baseline)));
               // The end point of even rows lies 0.019 beyond the row's length sum; odd rows end
               // exactly at it.
               e.setEndPoint(new Coordinate(e.parseValue(sumLengths[r]
                       + " + 0.019"), 0));
               e.setControlPoint(e.parsePoint("0", sumWidth));
               pattern.addElement(e);
            }

            startLength = startLength + "+ e" + 0 + ".length ";

            index3++;
         }

         odd = !odd;
      }

      return pattern;
   }

   /**
    * The control point shifts each row by half an element length: with length 0.914 the next row
    * starts 0.457 along. This formula text is the same as in the third and quarter offset
    * builders, and those builders differ only in this shift.
    */
   public static Pattern2 buildHalfOffsetPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.914);
      ps1.setVerticalScale(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/2", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by a third of the length: 0.914 / 3 ≈ 0.305.
    */
   public static Pattern2 buildThirdOffsetPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.914);
      ps1.setVerticalScale(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/3", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by a quarter of the length: 0.914 / 4 = 0.2285.
    */
   public static Pattern2 buildQuarterOffsetPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      final String formula = "(length==0.914 && (width==0.102 || width==0.152)) "
              + "|| (length==01.219 && (width==0.203 || width==0.152 || width==0.184))";

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.914);
      ps1.setVerticalScale(0.102);
      ps1.setPrimaryFormula(formula);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("length/4", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * A control x of 0 stacks rows with no offset. Equal scales with keepAspect keep the tiles
    * square.
    */
   public static Pattern2 buildStackedTilePattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.305);
      ps1.setVerticalScale(0.305);
      ps1.setPrimaryFormula("width==0.305 || width==0.457 || width==0.610");
      ps1.setKeepAspect(true);

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(new Coordinate(0, e0.parseValue("width")));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Each row shifts by half a tile: a 0.305 tile moves 0.1525.
    */
   public static Pattern2 buildHalfStaggerTilePattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.305);
      ps1.setVerticalScale(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width==0.305 || width==0.457 || width==0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("0.5*length", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * Only the three listed width/length pairs pass the formula. Each row is offset by half the
    * length.
    */
   public static Pattern2 buildHalfStaggerPlankPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.61);
      ps1.setVerticalScale(0.305);
      ps1.setPrimaryFormula("(width==0.305 && length==0.610) || "
              + "(width==0.305 && length==0.914)"
              + "|| (width==0.457 && length==0.914)" + " ");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("length"), 0));
      e0.setControlPoint(e0.parsePoint("0.5*length", "width"));
      pattern.addElement(e0);

      return pattern;
   }

   /**
    * e0 and e1 both repeat every 2*length, starting one length apart, and each row shifts by one
    * length. For a 0.305 tile the repeat is 0.61.
    */
   public static Pattern2 buildDoubleLengthPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.305);
      ps1.setVerticalScale(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width>=0.305 && width<=0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("2*length"), 0));
      e0.setControlPoint(e0.parsePoint("length", "width"));
      pattern.addElement(e0);

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps1);
      e1.setStartPoint(new Coordinate(e1.parseValue("length"), 0));
      e1.setEndPoint(new Coordinate(e1.parseValue("2*length"), 0));
      e1.setControlPoint(e1.parsePoint("length", "width"));
      pattern.addElement(e1);

      return pattern;
   }

   /**
    * e0 and e1 repeat every 2*length in both directions. The hidden e2 starts one length up at x
    * 0. ps2 holds the widths of e1 and e2 equal to e0's.
    */
   public static Pattern2 buildDoubleStackPattern(String key)
   {
      Pattern2 pattern = new Pattern2();
      pattern.setKey(key);
      pattern.setPreview("objectflor");

      PatternSettings ps1 = new PatternSettings();
      ps1.setHorizontalScale(0.305);
      ps1.setVerticalScale(0.305);
      ps1.setKeepAspect(true);
      ps1.setPrimaryFormula("width>=0.305 && width<=0.610");

      PatternElement e0 = new PatternElement();
      e0.setConstraints(ps1);
      e0.setStartPoint(new Coordinate(0, 0));
      e0.setEndPoint(new Coordinate(e0.parseValue("2*length"), 0));
      e0.setControlPoint(new Coordinate(0, e0.parseValue("2*length")));
      pattern.addElement(e0);

      PatternSettings ps2 = new PatternSettings();
      ps2.setHorizontalScale(0.305);
      ps2.setVerticalScale(0.305);
      ps2.setKeepAspect(true);
      ps2.setPrimaryFormula("width>=0.305 && width<=0.610");
      ps2.setSecondaryFormula("width==e0.width");

      PatternElement e1 = new PatternElement();
      e1.setConstraints(ps2);
      e1.setStartPoint(new Coordinate(e1.parseValue("length"), 0));
      e1.setEndPoint(new Coordinate(e1.parseValue("2*length"), 0));
      e1.setControlPoint(new Coordinate(0, e1.parseValue("2*length")));
      pattern.addElement(e1);

      PatternElement e2 = new PatternElement();
      e2.setConstraints(ps2);
      e2.setVisible(false);
      e2.setStartPoint(new Coordinate(0, e2.parseValue("length")));
      e2.setEndPoint(new Coordinate(e2.parseValue("length"), 0));
      e2.setControlPoint(new Coordinate(0, e2.parseValue("2*length")));
      pattern.addElement(e2);

      return pattern;
   }
}
