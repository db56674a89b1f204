/*
 * Serializable holder of thirteen public string parts; the constructor sets each one to a fresh
 * empty string, so none is null after construction.
 */
package com.belretra.license;

import java.io.Serializable;
import java.util.Vector;

public class Serial implements Serializable
{
    /**
     * Parts are public and mutable, so callers read and assign them directly, and serialization
     * writes all thirteen because none is transient.
     */
    public String firstPart;
    public String secondPart;
    public String thirdPart;
    public String fourthPart;
    public String fifthPart;
    public String sixthPart;
    public String seventhPart;
    public String eighthPart;
    public String ninthPart;
    public String tenthPart;
    public String eleventhPart;
    public String twelfthPart;
    public String thirteenthPart;


    public Serial()
    {
        Vector options = new Vector();
        firstPart = new String();
        secondPart = new String();
        thirdPart = new String();
        fourthPart = new String();
        fifthPart = new String();
        sixthPart = new String();
        seventhPart = new String();
        eighthPart = new String();
        ninthPart = new String();
        tenthPart = new String();
        eleventhPart = new String();
        twelfthPart = new String();
        thirteenthPart = new String();
    }

    @Override
    public String toString()
    {
        String dummy;
        dummy = null;
        dummy += "  " + firstPart;
        return dummy;
    }


}
