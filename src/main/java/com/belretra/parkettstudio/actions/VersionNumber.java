/*
 * Splits a dotted version string into integer parts and drops trailing zero parts, so "1.2.0" and
 * "1.2" compare equal. It prints the parts back with dots and orders versions part by part.
 */
package com.belretra.parkettstudio.actions;

import java.util.ArrayList;

public final class VersionNumber implements Comparable
{
  private int[] 
  	parts;

  public VersionNumber(final String version)
  {
  	parts = parseParts(version);
  }

  private static int[] parseParts(String version)
  {
    final ArrayList values = new ArrayList();

		int lastPos = 0;
		int pos;
		do
		{
			pos = version.indexOf(".", lastPos);

			if (pos != -1)
			{
			  // A part that is not an integer, including the empty part in "1..2", makes new
			  // Integer throw NumberFormatException.
			  values.add(new Integer(version.substring(lastPos, pos)));
			  lastPos = pos + 1;
			}
		}
		while (pos != -1);
		
		if (lastPos < version.length())
			values.add(new Integer(version.substring(lastPos)));

  	// cut off trailing zeros, so we truly have only significant numbers
	  int effectiveSize = values.size();
  	Integer value;
  	// The loop stops at index 1, so the first part stays even when it is zero: "0.0" becomes [0].
  	for (int i = values.size() - 1; i > 0; --i)
  	{
  		value = (Integer) values.get(i);
  		if (value.intValue() == 0)
  			--effectiveSize;
  		else
  			break;
  	}

  	final int[] parts = new int[effectiveSize];
  	for (int i = 0; i < parts.length; ++i)
  		parts[i] = ((Integer) values.get(i)).intValue();

  	return parts;
  }

  @Override
  public final String toString()
  {
  	final StringBuffer sb = new StringBuffer(parts.length << 1);
  	sb.append(parts[0]);
  	for (int i = 1; i < parts.length; ++i)
  	{
  		sb.append('.');
  		sb.append(parts[i]);
  	}
  	return sb.toString();
  }

	@Override
	public final int compareTo(Object o)
	{
		VersionNumber other = (VersionNumber) o;
		int diff = 0;
		final int l1 = this.parts.length;
		final int l2 = other.parts.length;
		final int minLen = Math.min(l1, l2);
		for (int i = 0; i < minLen && diff == 0; ++i)
			diff = this.parts[i] - other.parts[i];
		if (diff == 0)
			diff = l1 - l2; // let longer version win
		return diff;
	}
}
