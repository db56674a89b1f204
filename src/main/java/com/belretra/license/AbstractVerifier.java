package com.belretra.license;

import com.belretra.util.ApplicationConfig;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * AbstractVerifier abstract base class for verify license files.<br>
 */

abstract class AbstractVerifier implements LicenseVerifier {
	/**
	 * Check if the ProductID is valid <br>
	 * The ProductID must be one at the configured List. <br>
	 * The configuration key is <em>License.validProductIDs</em> and <br>
	 * its value is a List of IDs separated with comma or space.
	 */
	protected final boolean isValidProduct() {
		String productID = getProductId();
		String list = ApplicationConfig.getProperty("License.validProductIDs");
		if (list == null) {
			throw new RuntimeException("Please configure the Property "
							+ "License.validProductIDs");
		}
		// the product ID 00-1 is always accepted
		list = list + ",00-1";
		ArrayList validIDs = splitList(list);
		return validIDs.contains(productID);
	}

	/**
	 * splits a String with comma separated values to an ArrayList<br>
	 */
	protected static ArrayList splitList(String stringList) {
		ArrayList values = new ArrayList();
		StringTokenizer tokenizer = new StringTokenizer(stringList, ", ");

		while (tokenizer.hasMoreTokens()) {
			values.add(tokenizer.nextToken());
		}
		return values;
	}

	/**
	 * @return always <code>null</code>
	 */
	public String getProductId() {
		return null;
	}

	/**
	 * @see com.belretra.license.LicenseVerifier#getOption(java.lang.String)
	 * 
	 * @return always <code>null</code>
	 */
	@Override
	public String getOption(String key) {
		return null;
	}

	/**
	 * @see com.belretra.license.LicenseVerifier#getRequestPanel()
	 * 
	 * @return always <code>null</code>
	 */
	@Override
	public RequestPanel getRequestPanel() {
		return null;
	}

}
