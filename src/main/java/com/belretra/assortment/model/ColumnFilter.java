/*
 * Tests an object against an ordered list of comparison conditions, each pairing an operator code
 * with a reference value. Conditions come from the two-argument constructor or from addCondition,
 * which map an operator name to its position in OPERATOR_NAMES. For each condition, filter unwraps
 * KeyValueModel values, derives a three-way comparison code from the reference value's type, and
 * reports whether any condition fails.
 */
package com.belretra.assortment.model;

import java.util.Date;

public class ColumnFilter
{
    /**
     * The position of each name is the operator code stored in a condition and tested by the
     * switch in filter, so the order must match those cases; for example, "Greater" is code 2.
     */
    public static final String OPERATOR_NAMES[] = {
        "Equal", "NotEqual", "Greater", "GreaterEqual", "Less", "LessEqual"
    };

    /** stored conditions */
    private Condition[] conditions = null;

    /**
     * Constructs an empty filter.
     *
     * @see #addCondition(String, Object)
     */
    public ColumnFilter(){}

    /**
     * Starts the filter with exactly one condition; an unknown operator name raises
     * IllegalArgumentException.
     */
    public ColumnFilter(String operator, Object value){
        initCondition(operator, value);
    }

    /**
     * Filters given object. Returns true if the object fails one of the
     * conditions.
     */
    public final boolean filter(Object object)
    {
        Object value = null;
        int operator = 0;
        boolean flag = false;

        // With no conditions the loop does not run and false is returned, so nothing is rejected.
        for (int i = 0; conditions != null && i < conditions.length; i++)
        {
            value = conditions[i].value;
            operator = conditions[i].operator;

            // extract value, because in case of keyValueModels we cannot
            // know what comes in
            Object compared = object;
            if (object instanceof KeyValueModel)
                compared = ((KeyValueModel)object).getValue();

            if (value instanceof KeyValueModel)
                value = ((KeyValueModel)value).getValue();

            // build the code: -1 if model < filter,
            //                  0 if model = filter,
            //                  1 if model > filter
            int comp = 0;
            // The reference value's runtime class picks the branch; a Number type matches only
            // when its direct superclass is Number, and any other type leaves comp at 0, which
            // counts as equal.
            Class valueType = value.getClass();
            if (valueType.getSuperclass() == Number.class)
            {
                double numberX, numberY;

                // The tested object is read through its string form, so any object whose toString
                // parses as a double can be compared.
                numberX = Double.parseDouble(compared.toString());
                numberY = ((Number)value).doubleValue();

                // Zero is ordered above every nonzero number: tested 5 against reference 0 yields
                // -1, and tested 0 against reference 5 yields 1, so Greater with reference 0 fails
                // for 5.
                if ((numberX != 0) && (numberY == 0))
                    comp = -1;
                else if((numberX == 0) && (numberY != 0))
                    comp = 1;
                else if (numberX < numberY)
                    comp = -1;
                else if (numberX > numberY)
                    comp = 1;
            }
            else if (valueType == Date.class)
            {
                long dateX = ((Date)compared).getTime();
                long dateY = ((Date)value).getTime();

                if (dateX < dateY)
                    comp = -1;
                else if (dateX > dateY)
                    comp = 1;
            }
            else if (valueType == String.class)
            {
                // A null on either side is compared as the empty string.
                String stringX = compared == null ? "" : (String)compared;
                String stringY = value == null ? "" : (String)value;

                int compare = stringX.compareTo(stringY);

                // An empty reference makes any nonempty tested string count as smaller, and an
                // empty tested string counts as equal to any reference; only two nonempty strings
                // reach the compareTo ordering.
                if ((!stringX.equals("")) && (stringY.equals("")))
                    comp = -1;
                else if ((stringX.equals("")) && (!stringY.equals("")))
                    comp = 0;
                else if ((stringX.equals("")) && (stringY.equals("")))
                    comp = 0;
                else if (compare < 0)
                    comp = -1;
                else if (compare > 0)
                    comp = 1;
            }
            else if (valueType == Boolean.class)
            {
                boolean booleanX = ((Boolean)compared).booleanValue();
                boolean booleanY = ((Boolean)value).booleanValue();

                // True is ordered above false: tested true against reference false yields 1.
                if (booleanX != booleanY)
                    comp = booleanX ? 1 : -1;
            }

            // check code for operator, flag is set if condition fails
            switch (operator)
            {
                // Each case sets flag when the comparison code violates the operator, so flag
                // means failed, not matched; a code outside 0 to 5 never sets it.
                case 0: // Equal
                    if (comp != 0) flag = true;
                    break;
                case 1: // NotEqual
                    if (comp == 0) flag = true;
                    break;
                case 2: // Greater
                    if (comp <= 0) flag = true;
                    break;
                case 3: // GreaterEqual
                    if (comp < 0) flag = true;
                    break;
                case 4: // Less
                    if (comp >= 0) flag = true;
                    break;
                case 5: // LessEqual
                    if (comp > 0) flag = true;
                    break;
            }

            // The first failing condition ends the loop, so conditions combine with AND and later
            // ones are skipped.
            if (flag) break;
        }
        return flag;
    }

    /**
     * Adds a new condition to filter.
     */
    public final void addCondition(String operatorName, Object value)
    {
        boolean found = false;

        for (int i = 0; i < OPERATOR_NAMES.length; i++)
        {
            if (OPERATOR_NAMES[i].equals(operatorName))
            {
                found = true;

                // Each call copies the array into one a slot longer, so conditions keep insertion
                // order and appending works whichever constructor built the filter.
                Condition[] oldCondition = conditions == null ? new Condition[0] : conditions;

                conditions = new Condition[oldCondition.length + 1];
                System.arraycopy(oldCondition, 0, conditions, 0, oldCondition.length);

                conditions[oldCondition.length] = new Condition();
                conditions[oldCondition.length].operator = i;
                conditions[oldCondition.length].value = value;

                break;
            }
        }

        if (!found)
            throw new IllegalArgumentException("Unknown comparison operator: " + operatorName);
    }

    /**
     * Sets first condition of filter.
     */
    private void initCondition(String operatorName, Object value)
    {
        boolean found = false;

        for (int i = 0; i < OPERATOR_NAMES.length; i++)
        {
            if (OPERATOR_NAMES[i].equals(operatorName))
            {
                // Replaces any existing conditions with this single one.
                conditions = new Condition[1];

                conditions[0] = new Condition();
                conditions[0].operator = i;
                conditions[0].value = value;

                found = true;
                break;
            }
        }

        if (!found)
            throw new IllegalArgumentException("Unknown comparison operator: " + operatorName);
    }

    /**
     * Returns the number of conditions stored in filter.
     */
    public final int getConditionCount()
    {
        return conditions.length;
    }

    /**
     * Returns the operater code for given condition.
     *
     * @see #getConditionCount()
     */
    public final int getOperator(int index)
    {
        return conditions[index].operator;
    }

    /**
     * Returns the value of a speciefied condition.
     *
     * @see #getConditionCount()
     */
    public final Object getValue(int index)
    {
        return conditions[index].value;
    }

    /**
     * A single condition: operator and value to compare with.
     */
    private class Condition
    {
        /** the operator for comparison */
        int operator = -1;
        /** the value of condition */
        Object value = null;
    }
}
