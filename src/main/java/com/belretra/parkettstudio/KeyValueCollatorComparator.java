package com.belretra.parkettstudio;

import com.belretra.util.KeyValuePair;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders key/value pairs by their values, not their keys, using the collator's locale rules. The
 * values must be Strings. The dialog argument is not used.
 */
final class KeyValueCollatorComparator implements Comparator
    {
    /** Instance **/
    private Collator collator;


    /**
     Instance
     @param editTaxDialog the instance
     @param theCollator the collator is one string compare
     */
    KeyValueCollatorComparator(EditTaxDialog editTaxDialog,
                               Collator theCollator)
      {
      collator = theCollator;
      }


    /**
     Compare the values of two key/value pairs
     @param o1 first pair
     @param o2 second pair
     @return integer which indicates which value is greater/smaller or equals
     */
    @Override
    public final int compare(Object o1, Object o2)
      {
      KeyValuePair obj1 = (KeyValuePair)o1;
      KeyValuePair obj2 = (KeyValuePair)o2;

      return collator.compare((String)obj1.getValue(),(String)obj2.getValue());
      }

    }
