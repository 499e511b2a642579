/* Stand-in for a Google Play in-app billing purchase: the product bought. */
package net.mivatix.lazors.util;

public class Purchase {
	String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
