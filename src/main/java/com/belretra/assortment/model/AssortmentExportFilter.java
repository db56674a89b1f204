/*
 * Holds the settings for one export: a numeric mode tested against 0, 1 and 2, plus two string
 * options. The constructor normalises each option so that null and "none" both become "none" with
 * the matching flag cleared. The predicates then read only those normalised fields, so callers
 * never need null checks. The two item sets start null and nothing shown here fills them.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.eda.EdaConstants;

import java.util.Set;

public class AssortmentExportFilter implements AssortmentConstants, EdaConstants {
    private Set includedItems = null;
    private Set excludedItems = null;
    private int mode;
    private boolean hasFirstOption;
    private String firstOption;
    private boolean hasSecondOption;
    private String secondOption;

    /**
     * Mode 0 with both options absent, so isModeZero is true and both option predicates return
     * false.
     */
    public AssortmentExportFilter() {
        this(0, null, null);
    }

    public AssortmentExportFilter(int mode, String firstOption, String secondOption) {
        super();

        this.mode = mode;
        this.hasFirstOption = firstOption != null && !"none".equals(firstOption);
        this.firstOption = hasFirstOption ? firstOption : "none";
        this.hasSecondOption = secondOption != null && !"none".equals(secondOption);
        this.secondOption = hasSecondOption ? secondOption : "none";
    }

    public final boolean isModeOne() {
        return (mode==1) ? true : false;
    }

    public final boolean isModeZero() {
        return (mode==0) ? true : false;
    }

    public final boolean isModeTwo() {
        return (mode==2) ? true : false;
    }

    public final boolean isFirstOptionChanged() {
        return (hasFirstOption && "changed".equals(firstOption)) ? true : false;
    }

    public final boolean isSecondOptionPrice() {
        return (hasSecondOption && "price".equals(secondOption)) ? true : false;
    }
}
