/*
 * Lays out eight elements: the four even ones are kept in balance here, and the odd ones are
 * handed to inherited chain helpers. When an element changes, onElementChanged routes it to
 * balancePair, balancePairAlt, solveFourWalls or solveWithFlag. The balancing methods rewrite
 * partner spacings and fire a LayoutEvent for each node they rewrite. isEditable screens a
 * proposed value for the selected element against its partners, and computeWallPolygon turns the
 * current spacings into wallPoints.
 */
package esign;

/**
 * Keeps the four even spacings balanced so that evenEdges[0] + evenEdges[2] equals evenEdges[1] +
 * evenEdges[3]. Every branch of balancePair and balancePairAlt rewrites partners to restore that
 * sum after one of them changes. Odd spacings go to the chain helpers instead.
 */
public final class PairBalancer extends RoomLayout
{
    public PairBalancer()
    {
        // Nodes are appended alternately to evenEdges and oddEdges, with the second argument
        // rising from 3 to 7; the three odd spacings here sum to 4.0.
        evenEdges.addElement(new StepSettings(2));
        oddEdges.addElement(new StepSettings(1.333, 3));
        evenEdges.addElement(new StepSettings(2.0, 4));
        oddEdges.addElement(new StepSettings(1.334, 5));
        evenEdges.addElement(new StepSettings(2.0, 6));
        oddEdges.addElement(new StepSettings(1.333, 7));
        elementCount = 8;
    }

    /**
     * Vetoes a proposed spacing for the element at selectedIndex. A partner whose extra is zero or
     * less sets no bound. Indices 3, 5 and 7, and any other index, are always accepted.
     */
    @Override
    protected final boolean isEditable()
    {
        // For element 0 (evenEdges[0]), the bounds keep d1 and d2 of balancePair(0) from going
        // negative while the bounding nodes have a positive extra.
        if (selectedIndex == 0)
        {
            // Example: with evenEdges[3] at 2 and a positive extra, a proposal of 1.5 is refused.
            // With evenEdges[1] at 5 and [2] at 2, both with a positive extra, the proposal must
            // also be 3 or more.
            StepSettings layoutnode = (StepSettings)evenEdges.elementAt(1);
            StepSettings layoutnode1 = (StepSettings)evenEdges.elementAt(2);
            StepSettings layoutnode4 = (StepSettings)evenEdges.elementAt(3);
            return (layoutnode4.extra <= 0 || selectedValue >= layoutnode4.spacing) && (layoutnode.extra <= 0 || layoutnode1.extra <= 0 || selectedValue >= layoutnode.spacing - layoutnode1.spacing);
        }
        if (selectedIndex == 1)
        {
            // Element 1 must be at least every other odd spacing whose extra is positive: with
            // oddEdges[1] at 1.333 and a positive extra, a proposal of 1.2 is refused.
            StepSettings layoutnode2 = (StepSettings)oddEdges.elementAt(1);
            StepSettings layoutnode5 = (StepSettings)oddEdges.elementAt(2);
            StepSettings layoutnode7 = (StepSettings)oddEdges.elementAt(3);
            return (layoutnode2.extra <= 0 || selectedValue >= layoutnode2.spacing) && (layoutnode5.extra <= 0 || selectedValue >= layoutnode5.spacing) && (layoutnode7.extra <= 0 || selectedValue >= layoutnode7.spacing);
        }
        // Mirror of element 0 for evenEdges[1]: the bounds keep d1 and d2 of balancePair(1)
        // non-negative.
        if (selectedIndex == 2)
        {
            StepSettings layoutnode3 = (StepSettings)evenEdges.elementAt(0);
            StepSettings layoutnode6 = (StepSettings)evenEdges.elementAt(2);
            StepSettings layoutnode8 = (StepSettings)evenEdges.elementAt(3);
            return (layoutnode6.extra <= 0 || selectedValue >= layoutnode6.spacing) && (layoutnode3.extra <= 0 || layoutnode8.extra <= 0 || selectedValue >= layoutnode3.spacing - layoutnode8.spacing);
        }
        // Element 4 (evenEdges[2]) may shrink only until evenEdges[1] minus it reaches
        // evenEdges[0]. Example: with evenEdges[1] = 5 and evenEdges[0] = 2, any proposal of 3 or
        // more passes.
        if (selectedIndex == 4)
        {
            StepSettings layoutnode9 = (StepSettings)evenEdges.elementAt(0);
            StepSettings layoutnode10 = (StepSettings)evenEdges.elementAt(1);
            return layoutnode9.extra <= 0 || layoutnode10.extra <= 0 || layoutnode10.spacing - selectedValue <= layoutnode9.spacing;
        }
        // Element 6 (evenEdges[3]) likewise: evenEdges[0] minus the proposal must not exceed
        // evenEdges[1].
        if (selectedIndex == 6)
        {
            StepSettings layoutnode11 = (StepSettings)evenEdges.elementAt(0);
            StepSettings layoutnode12 = (StepSettings)evenEdges.elementAt(1);
            return layoutnode11.extra <= 0 || layoutnode12.extra <= 0 || layoutnode11.spacing - selectedValue <= layoutnode12.spacing;
        } else
        {
            return true;
        }
    }

    /**
     * Builds an eight-point wallPoints. Row 0 comes from elements 1, 3 and 7, and row 1 from elements
     * 0, 2 and 6, each centred on zero.
     */
    @Override
    protected final void computeWallPolygon()
    {
        wallPoints = new double[2][8];

        // Row 0 is symmetric about zero. With element 1 at 4, points 0 to 3 sit at plus or minus
        // 2; with elements 3 and 7 at 1.333, points 4 and 5 sit at 0.667 and points 6 and 7 at
        // -0.667.
        wallPoints[0][2] = wallPoints[0][3] = getElement(1).spacing / 2D;
        wallPoints[0][0] = wallPoints[0][1] = -wallPoints[0][2];
        wallPoints[0][4] = wallPoints[0][5] = wallPoints[0][2] - getElement(3).spacing;
        wallPoints[0][6] = wallPoints[0][7] = wallPoints[0][0] + getElement(7).spacing;

        double d1 = getElement(0).spacing;
        double d2 = getElement(2).spacing;
        // The wider of elements 0 and 2 sets points 1 and 2, and flag picks which end the narrower
        // one hangs from. With element 0 at 4 and element 2 at 2, flag is true, points 0 and 7 are
        // -2, and points 3 and 4 are 0.
        boolean flag = d1 > d2;
        wallPoints[1][1] = wallPoints[1][2] = flag ? d1 / 2D : d2 / 2D;
        wallPoints[1][flag ? 0 : 3] = wallPoints[1][flag ? 7 : 4] = -wallPoints[1][1];
        wallPoints[1][flag ? 3 : 0] = wallPoints[1][flag ? 4 : 7] = wallPoints[1][1] - (flag ? d2 : d1);
        // This must follow the two lines above, because wallPoints[1][0] is written by one or the
        // other of them depending on flag.
        wallPoints[1][5] = wallPoints[1][6] = wallPoints[1][0] + getElement(6).spacing;
    }

    /**
     * An even index i maps to evenEdges[i / 2]: 0 and 2 go through balancePair, and 4 and 6
     * through balancePairAlt. Odd indices pass the changed odd node first to the chain helpers.
     */
    @Override
    public final void onElementChanged(int i)
    {
        switch (i)
        {
        case 0:
            balancePair(0);
            return;

        case 2:
            balancePair(1);
            return;

        case 1:
            solveFourWalls((StepSettings)oddEdges.elementAt(0), (StepSettings)oddEdges.elementAt(1),
              (StepSettings)oddEdges.elementAt(2), (StepSettings)oddEdges.elementAt(3));
            return;

        case 3:
            solveWithFlag((StepSettings)oddEdges.elementAt(1), (StepSettings)oddEdges.elementAt(3),
              (StepSettings)oddEdges.elementAt(2), (StepSettings)oddEdges.elementAt(0), true);
            return;

        case 5:
            // Of the three solveWithFlag calls, only element 5 passes false as the last argument.
            solveWithFlag((StepSettings)oddEdges.elementAt(2), (StepSettings)oddEdges.elementAt(1),
              (StepSettings)oddEdges.elementAt(3), (StepSettings)oddEdges.elementAt(0), false);
            return;

        case 4:
            balancePairAlt(2);
            return;

        case 6:
            balancePairAlt(3);
            return;

        case 7:
            solveWithFlag((StepSettings)oddEdges.elementAt(3), (StepSettings)oddEdges.elementAt(1),
              (StepSettings)oddEdges.elementAt(2), (StepSettings)oddEdges.elementAt(0), true);
            break;
        }
    }

    /**
     * i is 0 or 1. For i = 0 the changed node is evenEdges[0] and its partners are [3], [1] and
     * [2]; for i = 1 it is [1] with [2], [0] and [3]. When balanced, d2 equals layoutnode4 and d1
     * equals layoutnode1 minus layoutnode2. As a rule, the partner with the lowest extra absorbs
     * the change.
     */
    private void balancePair(int i)
    {
        StepSettings layoutnode = (StepSettings)evenEdges.elementAt(i);
        StepSettings layoutnode4 = (StepSettings)evenEdges.elementAt(3 - i);
        StepSettings layoutnode1 = (StepSettings)evenEdges.elementAt(1 - i);
        StepSettings layoutnode2 = (StepSettings)evenEdges.elementAt(i + 2);
        double d1 = layoutnode.spacing - layoutnode4.spacing;
        double d2 = (layoutnode.spacing + layoutnode2.spacing) - layoutnode1.spacing;
        // When d2 is not positive, a non-positive d1 is first repaired by halving the changed
        // spacing into layoutnode4. Example with i = 0 and evenEdges 1, 5, 2, 3: d1 and d2 are
        // both -2, so layoutnode4 becomes 0.5 and d1 becomes 0.5. If layoutnode2 then has more
        // extra, layoutnode1 becomes 2.5, and 1 + 2 equals 2.5 + 0.5.
        if (d2 <= 0.0D)
        {
            if (d1 <= 0.0D)
            {
                // Math.round(x * 500) / 1000 halves x to three decimals: 1.333 becomes 0.667.
                layoutnode4.spacing = Math.round(layoutnode.spacing * 500D) / 1000D;
                notifyListeners(new LayoutEvent(layoutnode4));
                d1 = layoutnode.spacing - layoutnode4.spacing;
            }
            if (layoutnode2.extra > layoutnode1.extra)
            {
                layoutnode1.spacing = layoutnode2.spacing + d1;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            if (layoutnode2.extra == layoutnode1.extra)
            {
                layoutnode1.spacing = layoutnode.spacing;
                layoutnode2.spacing = layoutnode4.spacing;
                notifyListeners(new LayoutEvent(layoutnode1));
                notifyListeners(new LayoutEvent(layoutnode2));
                return;
            } else
            {
                layoutnode2.spacing = layoutnode1.spacing - d1;
                notifyListeners(new LayoutEvent(layoutnode2));
            }
        } else
        if (d1 <= 0.0D)
        {
            // Only d1 is out of range, so layoutnode4 takes d2, which is exactly its balanced
            // value.
            layoutnode4.spacing = d2;
            notifyListeners(new LayoutEvent(layoutnode4));
        } else
        if (layoutnode2.extra == layoutnode4.extra)
        {
            // In a tie between layoutnode2 and layoutnode4, both are rewritten, and d3 carries the
            // gap between layoutnode1 and the changed spacing. Example: a changed spacing of 4 and
            // layoutnode1 at 6 give layoutnode4 2 and layoutnode2 4, and 4 + 4 equals 6 + 2.
            if (layoutnode1.extra == layoutnode4.extra)
            {
                layoutnode4.spacing = layoutnode2.spacing = Math.round(layoutnode.spacing * 500D) / 1000D;
                layoutnode1.spacing = layoutnode.spacing;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            {
                double d3 = layoutnode1.spacing - layoutnode.spacing;
                if (d3 > 0.0D)
                {
                    layoutnode4.spacing = Math.round(layoutnode.spacing * 500D) / 1000D;
                    layoutnode2.spacing = layoutnode4.spacing + d3;
                } else
                {
                    layoutnode2.spacing = Math.round(layoutnode1.spacing * 500D) / 1000D;
                    layoutnode4.spacing = layoutnode2.spacing - d3;
                }
            }
            notifyListeners(new LayoutEvent(layoutnode4));
            notifyListeners(new LayoutEvent(layoutnode2));
            return;
        } else
        if (layoutnode2.extra > layoutnode4.extra)
        {
            // When layoutnode1 ties layoutnode4 and both are below layoutnode2, those two change
            // together. The plain copy is used only while the changed spacing exceeds layoutnode2.
            if (layoutnode1.extra == layoutnode4.extra)
            {
                if (layoutnode.spacing > layoutnode2.spacing)
                {
                    layoutnode4.spacing = layoutnode2.spacing;
                    layoutnode1.spacing = layoutnode.spacing;
                } else
                {
                    splitSegment(layoutnode4, layoutnode1, layoutnode.spacing, 3);
                    layoutnode1.spacing += layoutnode2.spacing;
                }
                notifyListeners(new LayoutEvent(layoutnode4));
                notifyListeners(new LayoutEvent(layoutnode1));
                return;
            }
            // Otherwise, whichever of layoutnode4 and layoutnode1 has the lower extra takes the
            // whole difference.
            if (layoutnode1.extra > layoutnode4.extra)
            {
                layoutnode4.spacing = d2;
                notifyListeners(new LayoutEvent(layoutnode4));
            } else
            {
                layoutnode1.spacing = layoutnode2.spacing + d1;
                notifyListeners(new LayoutEvent(layoutnode1));
            }
        } else
        if (layoutnode1.extra == layoutnode2.extra)
        {
            // layoutnode2 is below layoutnode4 and ties layoutnode1, so layoutnode1 copies the
            // changed spacing and layoutnode2 copies layoutnode4, which balances the sums exactly.
            layoutnode1.spacing = layoutnode.spacing;
            layoutnode2.spacing = layoutnode4.spacing;
            notifyListeners(new LayoutEvent(layoutnode1));
            notifyListeners(new LayoutEvent(layoutnode2));
            return;
        } else
        if (layoutnode1.extra > layoutnode2.extra)
        {
            if (layoutnode1.extra < layoutnode4.extra)
            {
                // layoutnode2 is set to layoutnode1 minus d1 only while that stays positive;
                // otherwise layoutnode1 grows to d1 plus layoutnode2.
                if (layoutnode1.spacing > d1)
                {
                    layoutnode2.spacing = layoutnode1.spacing - d1;
                    notifyListeners(new LayoutEvent(layoutnode2));
                } else
                {
                    layoutnode1.spacing = d1 + layoutnode2.spacing;
                    notifyListeners(new LayoutEvent(layoutnode1));
                }
            } else
            {
                if (layoutnode1.spacing > d1)
                {
                    layoutnode2.spacing = layoutnode1.spacing - d1;
                } else
                {
                    splitSegment(layoutnode4, layoutnode2, layoutnode1.spacing, 3);
                    layoutnode4.spacing = layoutnode.spacing - layoutnode4.spacing;
                    notifyListeners(new LayoutEvent(layoutnode4));
                }
                notifyListeners(new LayoutEvent(layoutnode2));
            }
        } else
        {
            // layoutnode1 has the least extra of the three here, so it absorbs the change.
            layoutnode1.spacing = d1 + layoutnode2.spacing;
            notifyListeners(new LayoutEvent(layoutnode1));
        }
    }

    /**
     * i is 2 or 3. For i = 2 the changed node is evenEdges[2], with layoutnode4 [1], layoutnode1
     * [3] and layoutnode2 [0]; for i = 3 it is [3], with [0], [2] and [1]. In balance, d1 equals
     * layoutnode2 minus layoutnode1. Unlike balancePair, nothing here is rounded.
     */
    private void balancePairAlt(int i)
    {
        StepSettings layoutnode = (StepSettings)evenEdges.elementAt(i);
        StepSettings layoutnode4 = (StepSettings)evenEdges.elementAt(3 - i);
        StepSettings layoutnode1 = (StepSettings)evenEdges.elementAt(5 - i);
        StepSettings layoutnode2 = (StepSettings)evenEdges.elementAt(i - 2);
        double d1 = layoutnode4.spacing - layoutnode.spacing;
        double d2;
        // layoutnode4 is rewritten when d1 is not positive, or when layoutnode4 alone has the
        // lowest extra. Example with i = 2 and evenEdges 4, 1, 2, 2: d1 is -1, so evenEdges[1]
        // becomes 2 + 4 - 2 = 4, and 4 + 2 equals 4 + 2.
        if (d1 <= 0.0D || layoutnode2.extra > layoutnode4.extra && layoutnode1.extra > layoutnode4.extra)
        {
            layoutnode4.spacing = layoutnode.spacing + layoutnode2.spacing - layoutnode1.spacing;
            notifyListeners(new LayoutEvent(layoutnode4));
        } else
        if (layoutnode2.extra == layoutnode4.extra)
        {
            // With all three tied, layoutnode4 and layoutnode2 double the changed spacing and
            // layoutnode1 copies it. Example: 2 gives 4, 4 and 2, and the sum on each side is 6.
            if (layoutnode1.extra == layoutnode4.extra)
            {
                layoutnode4.spacing = layoutnode2.spacing = 2D * layoutnode.spacing;
                layoutnode1.spacing = layoutnode.spacing;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            {
                // Adding the same d3 to layoutnode4 and layoutnode2 keeps both sides of the sum
                // equal.
                double d3 = Math.min(layoutnode.spacing, layoutnode1.spacing);
                layoutnode4.spacing = layoutnode.spacing + d3;
                layoutnode2.spacing = layoutnode1.spacing + d3;
            }
            notifyListeners(new LayoutEvent(layoutnode4));
            notifyListeners(new LayoutEvent(layoutnode2));
            return;
        } else
        if (layoutnode2.extra > layoutnode4.extra)
        {
            if (layoutnode1.extra == layoutnode4.extra)
            {
                if (layoutnode.spacing < layoutnode2.spacing)
                {
                    layoutnode4.spacing = layoutnode2.spacing;
                    layoutnode1.spacing = layoutnode.spacing;
                } else
                {
                    splitSegment(layoutnode4, layoutnode1, layoutnode2.spacing, 3);
                    layoutnode4.spacing += layoutnode.spacing;
                }
                notifyListeners(new LayoutEvent(layoutnode4));
                notifyListeners(new LayoutEvent(layoutnode1));
                return;
            }
            // d2 is the balanced value for layoutnode1. It is used only when positive; otherwise
            // layoutnode4 takes the difference.
            d2 = layoutnode2.spacing - d1;
            if (d2 > 0.0D)
            {
                layoutnode1.spacing = d2;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            {
                layoutnode4.spacing = layoutnode.spacing + layoutnode2.spacing - layoutnode1.spacing;
                notifyListeners(new LayoutEvent(layoutnode4));
            }
        } else
        if (layoutnode1.extra == layoutnode2.extra)
        {
            // layoutnode1 and layoutnode2 tie below layoutnode4. If d2 is positive they copy the
            // changed spacing and layoutnode4; otherwise only layoutnode2 is reset, to layoutnode1
            // plus d1.
            d2 = layoutnode2.spacing - d1;
            if (d2 > 0.0D)
            {
                layoutnode1.spacing = layoutnode.spacing;
                layoutnode2.spacing = layoutnode4.spacing;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            {
                layoutnode2.spacing = layoutnode1.spacing + d1;
            }
            notifyListeners(new LayoutEvent(layoutnode2));
            return;
        } else
        if (layoutnode1.extra > layoutnode2.extra)
        {
            // layoutnode2 has the lowest extra here, so it absorbs the change.
            layoutnode2.spacing = layoutnode1.spacing + d1;
            notifyListeners(new LayoutEvent(layoutnode2));
        } else
        {
            // layoutnode1 has the lowest extra. It takes d2 if that is positive; otherwise
            // layoutnode2 is set to layoutnode1 plus d1.
            d2 = layoutnode2.spacing - d1;
            if (d2 > 0.0D)
            {
                layoutnode1.spacing = d2;
                notifyListeners(new LayoutEvent(layoutnode1));
            } else
            {
                layoutnode2.spacing = layoutnode1.spacing + d1;
                notifyListeners(new LayoutEvent(layoutnode2));
            }
        }
    }
}
