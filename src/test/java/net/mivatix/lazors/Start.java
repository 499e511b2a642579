package net.mivatix.lazors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Android (Robolectric) launches the app from its launcher entry, the log going to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		LazorsTest.launch();
		System.out.println("Launched " + AppActivity.getInstance() + "; can make purchases: " + StoreManager.canMakePurchases()
				+ "; hints1 price: \"" + StoreManager.getPurchasePrice("hints1") + "\"; hints: " + StoreManager.getPurchasedHints());
	}
}
