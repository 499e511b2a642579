/* Stand-in for Google Play in-app billing's inventory: the listed products; nobody has paid, so it holds no purchases. */
package net.mivatix.lazors.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
