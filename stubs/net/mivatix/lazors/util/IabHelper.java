/*
 * Stand-in for the helper of Google Play in-app billing and the store behind it, which can't be had here.
 * The store lists a product when the system property iab.price.<sku> gives its price; none by default.
 * Nobody has paid: a purchase opens the store's buy screen and waits for its answer, and no buy screen
 * answers on this machine.
 */
package net.mivatix.lazors.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IabHelper {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_ERROR = 6;

	public static final String ACTION_BUY = "net.mivatix.lazors.util.BUY";
	public static final String EXTRA_SKU = "sku";

	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// This stub reports successful setup at once on the caller's thread. The sample billing
		// helper instead binds to the Play billing service and reports only once it is connected.
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful"));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			String price = System.getProperty("iab.price." + sku);
			if (querySkuDetails && price != null) {
				inventory.mSkuDetails.put(sku, new SkuDetails(price));
			}
		}
		// Here the inventory listener is called synchronously. The sample helper queries on a
		// background thread.
		listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refreshed"), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// The sample helper starts the Play buy intent with `startIntentSenderForResult`. This
		// stub starts a plain action intent, which no activity here handles.
		act.startActivityForResult(new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		if (listener == null || requestCode != mRequestCode) {
			return false;
		}
		mPurchaseListener = null;

		String sku = data == null ? null : data.getStringExtra(EXTRA_SKU);
		if (resultCode == Activity.RESULT_OK && sku != null) {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Purchase successful"), new Purchase(sku));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "User cancelled"), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_ERROR, "Purchase failed"), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Consumed " + purchase.getSku()));
	}
}
