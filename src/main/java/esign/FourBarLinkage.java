/*
 * Keeps eight edge spacings consistent, split into an even and an odd element list. isEditable
 * vets a proposed value for the selected element, onElementChanged sends a change to the solver
 * for that element, and computeWallPolygon turns the current spacings into an eight-point outline.
 * The even-edge solvers rewrite other even edges so that the two even pairs keep equal sums, and
 * they send a LayoutEvent for each edge they alter.
 */
package esign;

public final class FourBarLinkage extends RoomLayout {
   public FourBarLinkage() {
      // The second argument runs 0 to 7 in element order, alternating between the lists, so
      // element 2k is evenEdges[k] and element 2k+1 is oddEdges[k]. Element 7 is built from its
      // position alone.
      this.evenEdges.addElement(new StepSettings((double)2.0F, 0));
      this.oddEdges.addElement(new StepSettings(1.333, 1));
      this.evenEdges.addElement(new StepSettings((double)2.0F, 2));
      this.oddEdges.addElement(new StepSettings(1.334, 3));
      this.evenEdges.addElement(new StepSettings((double)2.0F, 4));
      this.oddEdges.addElement(new StepSettings(1.333, 5));
      this.evenEdges.addElement(new StepSettings((double)2.0F, 6));
      this.oddEdges.addElement(new StepSettings(7));
      this.elementCount = 8;
   }

   @Override
   protected final boolean isEditable() {
      StepSettings first;
      StepSettings second;
      StepSettings third;
      // For element 7 the proposed value must reach the spacing of each other odd edge whose extra
      // is positive. For example, 1.0 is refused if oddEdges[0] has a positive extra and spacing
      // 1.333.
      if(this.selectedIndex == 7) {
         first = (StepSettings)this.oddEdges.elementAt(0);
         second = (StepSettings)this.oddEdges.elementAt(1);
         third = (StepSettings)this.oddEdges.elementAt(2);
         if(first.extra > 0 && this.selectedValue < first.spacing || second.extra > 0 && this.selectedValue < second.spacing || third.extra > 0 && this.selectedValue < third.spacing) {
            return false;
         }
      } else if(this.selectedIndex % 2 == 0) {
         // first is the selected edge's partner, with pairs evenEdges 0 and 1 and evenEdges 2 and
         // 3, while second and third are the other pair.
         if(this.selectedIndex == 0) {
            first = (StepSettings)this.evenEdges.elementAt(1);
            second = (StepSettings)this.evenEdges.elementAt(2);
            third = (StepSettings)this.evenEdges.elementAt(3);
         } else if(this.selectedIndex == 2) {
            first = (StepSettings)this.evenEdges.elementAt(0);
            second = (StepSettings)this.evenEdges.elementAt(2);
            third = (StepSettings)this.evenEdges.elementAt(3);
         } else if(this.selectedIndex == 4) {
            first = (StepSettings)this.evenEdges.elementAt(3);
            second = (StepSettings)this.evenEdges.elementAt(0);
            third = (StepSettings)this.evenEdges.elementAt(1);
         } else {
            first = (StepSettings)this.evenEdges.elementAt(2);
            second = (StepSettings)this.evenEdges.elementAt(0);
            third = (StepSettings)this.evenEdges.elementAt(1);
         }

         // The check applies only when the partner's extra is positive: value plus partner spacing
         // must reach each edge of the other pair that has a positive extra. For example, element
         // 2 with value 1.0 and partner spacing 2.0 gives 3.0, which is refused if the other pair
         // holds an edge with a positive extra and spacing 3.5.
         if(first.extra > 0) {
            double total = this.selectedValue + first.spacing;
            if(second.extra > 0 && total < second.spacing || third.extra > 0 && total < third.spacing) {
               return false;
            }
         }
      }

      // Odd elements 1, 3 and 5 match neither branch and are always accepted.
      return true;
   }

   @Override
   protected final void computeWallPolygon() {
      // Row 0 and row 1 hold the two coordinates of eight points, each centred on zero.
      // Consecutive points, including 7 back to 0, share one coordinate, so every side is
      // axis-parallel. Later assignments read earlier ones, so indices 6 and 3 must be set before
      // the negations.
      this.wallPoints = new double[2][8];
      // With element 7 at 4.0 and elements 1 and 5 at 1.333, row 0 becomes -2, -2, -0.667, -0.667,
      // 0.667, 0.667, 2, 2.
      this.wallPoints[0][6] = this.wallPoints[0][7] = this.getElement(7).spacing / (double)2.0F;
      this.wallPoints[0][0] = this.wallPoints[0][1] = -this.wallPoints[0][6];
      this.wallPoints[0][2] = this.wallPoints[0][3] = this.wallPoints[0][0] + this.getElement(1).spacing;
      this.wallPoints[0][4] = this.wallPoints[0][5] = this.wallPoints[0][6] - this.getElement(5).spacing;
      // With elements 0, 2 and 6 at 2.0, row 1 becomes -2, 0, 0, 2, 2, 0, 0, -2.
      this.wallPoints[1][3] = this.wallPoints[1][4] = (this.getElement(0).spacing + this.getElement(2).spacing) / (double)2.0F;
      this.wallPoints[1][0] = this.wallPoints[1][7] = -this.wallPoints[1][3];
      this.wallPoints[1][1] = this.wallPoints[1][2] = this.wallPoints[1][0] + this.getElement(0).spacing;
      this.wallPoints[1][5] = this.wallPoints[1][6] = this.wallPoints[1][0] + this.getElement(6).spacing;
   }

   @Override
   public final void onElementChanged(int index) {
      // Even element 2k goes to rotateJoints(k). Odd elements 1, 3 and 5 pass their own edge first
      // to solveWithFlag, with oddEdges[3] always last. Element 7 goes to solveFourWalls, and any
      // other index does nothing.
      switch(index) {
      case 0:
         this.rotateJoints(0);
         return;
      case 1:
         this.solveWithFlag((StepSettings)this.oddEdges.elementAt(0), (StepSettings)this.oddEdges.elementAt(2), (StepSettings)this.oddEdges.elementAt(1), (StepSettings)this.oddEdges.elementAt(3), true);
         return;
      case 2:
         this.rotateJoints(1);
         return;
      case 3:
         this.solveWithFlag((StepSettings)this.oddEdges.elementAt(1), (StepSettings)this.oddEdges.elementAt(0), (StepSettings)this.oddEdges.elementAt(2), (StepSettings)this.oddEdges.elementAt(3), false);
         return;
      case 4:
         this.rotateJoints(2);
         return;
      case 5:
         this.solveWithFlag((StepSettings)this.oddEdges.elementAt(2), (StepSettings)this.oddEdges.elementAt(0), (StepSettings)this.oddEdges.elementAt(1), (StepSettings)this.oddEdges.elementAt(3), true);
         return;
      case 6:
         this.rotateJoints(3);
         return;
      case 7:
         this.solveFourWalls((StepSettings)this.oddEdges.elementAt(3), (StepSettings)this.oddEdges.elementAt(0), (StepSettings)this.oddEdges.elementAt(1), (StepSettings)this.oddEdges.elementAt(2));
      default:
      }
   }

   // Adjusts the other even edges after the even edge at the given index changed.
   private void rotateJoints(int index) {
      StepSettings changed = (StepSettings)this.evenEdges.elementAt(index);
      // For index 0 to 3, second is the partner and third and fourth form the other pair, with
      // third at index + 2. For example, index 2 gives second 3, third 0, fourth 1.
      StepSettings second = (StepSettings)this.evenEdges.elementAt((5 - index) % 4);
      StepSettings third = (StepSettings)this.evenEdges.elementAt((index + 2) % 4);
      StepSettings fourth = (StepSettings)this.evenEdges.elementAt((3 - index) % 4);
      // Every branch leaves changed plus second equal to third plus fourth; the extra values of
      // the three other edges only decide which of them get rewritten. When all three extras
      // match, each edge takes the changed spacing, so both sums are twice that value.
      if(fourth.extra == second.extra) {
         if(third.extra == second.extra) {
            double value = changed.spacing;
            second.spacing = value;
            third.spacing = value;
            fourth.spacing = value;
            this.notifyListeners(new LayoutEvent(third));
         } else {
            // Both sums become changed plus the old third spacing.
            fourth.spacing = changed.spacing;
            second.spacing = third.spacing;
         }

         this.notifyListeners(new LayoutEvent(second));
         this.notifyListeners(new LayoutEvent(fourth));
      } else if(fourth.extra > second.extra) {
         if(third.extra == second.extra) {
            second.spacing = fourth.spacing;
            third.spacing = changed.spacing;
            this.notifyListeners(new LayoutEvent(second));
            this.notifyListeners(new LayoutEvent(third));
         } else if(third.extra > second.extra) {
            if(third.extra < fourth.extra) {
               this.resolveOne(changed, second, third, fourth);
            } else {
               this.resolveOne(changed, second, fourth, third);
            }
         } else {
            this.resolveOne(fourth, third, second, changed);
         }
      } else if(third.extra == fourth.extra) {
         third.spacing = second.spacing;
         fourth.spacing = changed.spacing;
         this.notifyListeners(new LayoutEvent(third));
         this.notifyListeners(new LayoutEvent(fourth));
      } else if(third.extra > fourth.extra) {
         if(third.extra < second.extra) {
            this.resolveTwo(changed, second, third, fourth, true);
         } else {
            this.resolveOne(third, fourth, second, changed);
         }
      } else {
         this.resolveTwo(changed, second, fourth, third, false);
      }

   }

   /**
    * Keeps first + second equal to third + fourth by rewriting second, or by rewriting third when
    * second would come out zero or negative. For example, with 2, 2, 1, 0.5 the result 1 + 0.5 - 2
    * = -0.5 is not positive, so third becomes 2 + 2 - 0.5 = 3.5.
    */
   private void resolveOne(StepSettings first, StepSettings second, StepSettings third, StepSettings fourth) {
      double remaining;
      if((remaining = third.spacing + fourth.spacing - first.spacing) > (double)0.0F) {
         second.spacing = remaining;
         this.notifyListeners(new LayoutEvent(second));
      } else {
         third.spacing = first.spacing + second.spacing - fourth.spacing;
         this.notifyListeners(new LayoutEvent(third));
      }

   }

   /**
    * Enforces first + second = third + fourth by rewriting fourth, or else third, each only if the
    * result is positive. If neither is positive, third and fourth take the spacings of second and
    * first, or of first and second when swap is false. For example, 1, 1, 3, 3 fails both tries
    * and leaves third and fourth at 1.
    */
   private void resolveTwo(StepSettings first, StepSettings second, StepSettings third, StepSettings fourth, boolean swap) {
      double remaining;
      if((remaining = first.spacing + second.spacing - third.spacing) > (double)0.0F) {
         fourth.spacing = remaining;
         this.notifyListeners(new LayoutEvent(fourth));
         return;
      } else if((remaining = first.spacing + second.spacing - fourth.spacing) > (double)0.0F) {
         third.spacing = remaining;
         this.notifyListeners(new LayoutEvent(third));
         return;
      } else {
         third.spacing = swap?second.spacing:first.spacing;
         fourth.spacing = swap?first.spacing:second.spacing;
         this.notifyListeners(new LayoutEvent(fourth));
      }

      // Reached only by the last branch, since the first two return after changing one edge
      // alone.
      this.notifyListeners(new LayoutEvent(third));
   }
}
