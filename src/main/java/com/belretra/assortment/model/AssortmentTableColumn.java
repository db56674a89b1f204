/*
 * Describes one Swing table column together with the per-column data the assortment table needs: a
 * name, an editable flag, a cell parser, dependencies, a string attribute map, a visibility flag
 * and a list of value filters. compareValues is the shared routine that sorting and filtering use
 * to match cell values against each other or against filter text. storeState and restoreState
 * write and read the same Hashtable keys, so a column's state can be saved and put back for undo.
 * A hidden column reports zero width, which removes it from the table layout while it stays in the
 * column model.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.parser.TableCellParser;
import com.belretra.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.undo.StateEditable;

public class AssortmentTableColumn extends TableColumn implements StateEditable {
    /**
     * Starts empty rather than null, so the filter loops need no null check; addFilter swaps in a
     * new array instead of growing this one.
     */
    private ColumnFilter[] filters = new ColumnFilter[]{};
    private String name;
    private boolean editable;
    private TableCellParser cellParser;
    /**
     * getDependencies returns this list itself, so callers that add to it change the column.
     */
    private ArrayList dependencies = new ArrayList();
    /**
     * Stays null until setAttributes is called; the attribute methods and restoreState use it
     * without a null check.
     */
    private Map attributes;
    private boolean visible = true;

    public AssortmentTableColumn() {
        super();
    }

    public AssortmentTableColumn(int n, int n2) {
        super(n,n2);
    }

    public final boolean isEditable() {
        return editable;
    }

    public final String getName() {
        return name;
    }

    public final void setEditable(boolean newEditable) {
        editable = newEditable;
    }

    public final void setName(String newName) {
        name = newName;
    }

    public final void clearFilters() {
        filters = new ColumnFilter[]{};
    }

    /**
     * Copies the filters into an array one element longer and puts the new filter last, so
     * insertion order is kept; two filters become a three-element array.
     */
    public final void addFilter(ColumnFilter newFilter) {
        ColumnFilter[] newFilters;

        newFilters = new ColumnFilter[filters.length+1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[newFilters.length-1] = newFilter;
        filters = newFilters;
    }

    /**
     * A filter whose filter method returns true counts as failed. The scan stops at the first such
     * filter, and an empty filter array gives false.
     */
    public final boolean failsAnyFilter(Object value) {
        for (int i=0; i<filters.length; i++) {
            if (filters[i].filter(value)) {
                return true;
            }
        }
        return false;
    }

    public final boolean failsAllFilters(Object value) {
        // With no filters this also returns false, not true. A column without filters never counts
        // as failing all of them.
        boolean hasFilters = false;

        for (int i=0; i<filters.length; i++) {
            if (!filters[i].filter(value)) {
                return false;
            }
            hasFilters = true;
        }
        return hasFilters;
    }

    public final ColumnFilter[] getFilters() {
        return filters;
    }

    /**
     * Behaviour depends on sorting order:
     * if sorting: similar as Comparators behave (lower negative, higer positive)
     * if filtering: negative if it doesn't match, zero if it matches, i.e. if the value
     * is a substring of the filter.
     */
    public static int compareValues(Object value, Object filter, boolean isSorting, boolean ignoreCase) {
        Class valueCls = value.getClass();
        Class filterCls = filter.getClass();

        // A KeyValueModel is compared by its value and a Texture by its string form, so both sides
        // reach the String or Number branches below.
        if (valueCls == KeyValueModel.class) {
            value = ((KeyValueModel)value).getValue();
            valueCls = value.getClass();
        }
        if (filterCls == KeyValueModel.class) {
            filter = ((KeyValueModel)filter).getValue();
            filterCls = filter.getClass();
        }

        if (valueCls == Texture.class) {
            value = value.toString();
            valueCls = value.getClass();
        }
        if (filterCls == Texture.class) {
            filter = filter.toString();
            filterCls= filter.getClass();
        }

        if (valueCls == String.class && filterCls == String.class) {
            String strValue = (String)value;
            String strFilter = (String)filter;
            final Collator collator = DefaultAssortmentApp.instance.getCollator();
            if (!ignoreCase) {
                Locale locale = DefaultAssortmentApp.instance.getLocale();
                strValue = strValue.toLowerCase(locale);
                strFilter = strFilter.toLowerCase(locale);
            }

            if (isSorting) {
                return collator.compare(strValue, strFilter);
            }

            // In filter mode the test is whether the value occurs inside the filter: value "ab"
            // against filter "cabd" gives 0, and against "xyz" gives -1.
            if (strFilter.indexOf(strValue) != -1) {
                return 0;
            } else {
                return -1;
            }
        } else if ((valueCls.getSuperclass()==Number.class) || (filterCls.getSuperclass()==Number.class)) {
            char decimalSeparator = DefaultAssortmentApp.instance.getDecimalFormatSymbols().getDecimalSeparator();

            if (isSorting) {
                Number valueNum;
                Number filterNum;

                try {
                 // The locale's decimal separator is replaced by '.' because parseDouble expects it
                   if( valueCls.getSuperclass() == Number.class ) {
                       valueNum = (Number)value;
                       }
                   else {
                            valueNum = new Double(Double.parseDouble(value.toString().replace(decimalSeparator, '.')));
                        }
                } catch (NumberFormatException e) {
                    // A value that cannot be parsed returns -1, so it sorts before the filter.
                    return -1;
                }

                try {
                    if( filterCls.getSuperclass() == Number.class ) {
                        filterNum = (Number)filter;
                        }
                   else {
                        filterNum = new Double(Double.parseDouble(filter.toString().replace(decimalSeparator, '.')));
                }
                } catch (NumberFormatException e) {
                    // A filter that cannot be parsed returns 1, so the value sorts after it.
                    return 1;
                }

                // With ',' as the decimal separator, value "3,5" parses to 3.5; against an Integer
                // filter of 4 this returns -1.
                if (valueNum.doubleValue() < filterNum.doubleValue()) {
                    return -1;
                } else if (valueNum.doubleValue() > filterNum.doubleValue()) {
                    return 1;
                }

                return 0;
            } else {
                // Filtering works on text. A Number has '.' replaced by the locale separator so it
                // matches what the user typed: Double 2.5 becomes "2,5", is found in "12,5", and
                // returns 0.
                String valueStr = value.toString();
                if (valueCls.getSuperclass() == Number.class) {
                    valueStr = valueStr.replace('.', decimalSeparator);
                }

                String filterStr = filter.toString();
                if (filterCls.getSuperclass() == Number.class) {
                    filterStr = filterStr.replace('.', decimalSeparator);
                }

                if (filterStr.indexOf(valueStr) != -1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        }

        // Any other pairing, such as a Boolean against a String, returns 0, which counts as equal
        // when sorting and as a match when filtering.
        return 0;
    }

    public final TableCellParser getCellParser() {
        return cellParser;
    }

    public final void setCellParser(TableCellParser newCellParser) {
        cellParser = newCellParser;
    }

    public final void addDependence(ColumnDependence newDependence) {
        dependencies.add(newDependence);
    }

    public final ArrayList getDependencies() {
        return dependencies;
    }

    public final void setAttributes(Map newMap) {
        attributes = newMap;
    }

    public final boolean isAttributeTrue(String attr) {
        return "true".equals(attributes.get(attr));
    }

    public final boolean attributeEquals(String attr, String value) {
        return value.equals(attributes.get(attr));
    }

    public final void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * A hidden column reports 0 here and in getWidth, so the table gives it no space even though
     * it stays in the column model.
     */
    public int getPreferredWidth() {
        if (visible) return super.getPreferredWidth(); else return 0;
    }

    public int getWidth() {
        if (visible) return super.getWidth(); else return 0;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean newValue) {
        visible = newValue;
    }

    public final boolean isVisibleByDefault() {
        // Only an explicit "false", in any letter case, hides the column by default; a missing
        // attribute or any other value means visible.
        final String att = (String)attributes.get("visibleByDefault");
        if (att != null) {
            if ("false".equalsIgnoreCase(att)) {
                return false;
            }
        }
        return true;
    }

    // StateEditable implementation
    public void restoreState(Hashtable hashTable) {
        String key;

        // Each key is handled on its own, so a table holding only some keys restores only those
        // fields. The "more." prefix is stripped, so "more.visibleByDefault" becomes the attribute
        // "visibleByDefault".
        for (Enumeration keys=hashTable.keys(); keys.hasMoreElements(); ) {
            key = (String)keys.nextElement();

            if (key.equals("ColumnFilters")) {
                filters = (ColumnFilter[])hashTable.get("ColumnFilters");
            } else if (key.equals("name")) {
                name = (String)hashTable.get("name");
            } else if (key.equals("editable")) {
                editable = ((Boolean)hashTable.get("editable")).booleanValue();
            } else if (key.equals("visible")) {
                visible = ((Boolean)hashTable.get("visible")).booleanValue();
            } else if (key.startsWith("more.")) {
                attributes.put(key.substring(5), (String)hashTable.get(key));
            } else {
                Log.log("AssortmentTableColumn.restoreState(): Unknown key '"+key+"'");
            }
        }
    }

    /**
     * Writes the keys that restoreState reads. editable and visible are autoboxed into Boolean,
     * which restoreState casts back.
     */
    public void storeState(Hashtable hashTable) {
        if (filters != null) {
            hashTable.put("ColumnFilters", filters);
        }
        if (name != null) {
            hashTable.put("name", name);
        }
        if (attributes != null) {
            for (Iterator it=attributes.keySet().iterator(); it.hasNext(); ) {
                String key = (String)it.next();
                hashTable.put("more."+key, attributes.get(key));
            }
        }
        hashTable.put("editable", editable);
        hashTable.put("visible", visible);
    }
}
