/* Stand-in for a Google Play in-app billing product listing: its price text. */
package net.mivatix.lazors.util;

public class SkuDetails {
	String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
