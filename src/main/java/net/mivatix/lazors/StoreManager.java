/*
 * Singleton that runs in-app billing for the "hints1" product through IabHelper. On activity
 * creation it loads the saved hint count and starts setup. On success it queries the inventory,
 * caches it, marks purchases possible and consumes any hints already owned. A purchase goes from
 * launchPurchase, to the purchase listener, to consumption. Each successful consume adds hints,
 * saves the count and notifies native code on the GL thread. Static accessors expose the cached
 * state to callers.
 */
package net.mivatix.lazors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.mivatix.lazors.util.IabHelper;
import net.mivatix.lazors.util.IabResult;
import net.mivatix.lazors.util.Inventory;
import net.mivatix.lazors.util.Purchase;
import net.mivatix.lazors.util.SkuDetails;

/**
 * Purchase gameplay hints
 */

public class StoreManager {

	// Debug tag, for logging
	static final String TAG = "StoreManager";

	// SKUs for our products
	static final String SKU_HINTS1 = "hints1";

	// Request code for the purchase flow
	static final int RC_REQUEST = 10001;
    
	// The helper object
	IabHelper mHelper = null;

	/**
	 * Created lazily by the first getInstance call.
	 */
	private static StoreManager mStoreManager = null;
	
    /**
     * Becomes true only after an inventory query succeeds, and stays false if setup or the query
     * fails.
     */
    private static boolean mCanMakePurchases = false;
	
    /**
     * Running hint total, loaded from and saved to the "purchasedCoins" key of the "Lazors"
     * preferences.
     */
    private static int mPurchasedHints = 0;
    
    /**
     * Inventory from the last successful query; it stays null until then.
     */
    private static Inventory mInventory;
    
	public static StoreManager getInstance() {
		if(mStoreManager == null) {
			mStoreManager = new StoreManager();
		}
		
		return mStoreManager;
	}
	
    public void onCreate() {
    	// Errors are logged rather than thrown, so a billing failure does not stop the activity
    	// from starting.
    	try {
			setupBilling();
    	} catch (Exception e) {
			Log.d(TAG, "Exception: Problem setting up in-app billing! " + e);
		}
    }
    
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            // Clearing the helper is what each listener checks, so results that arrive after
            // disposal are ignored.
            mHelper = null;
        }
    }

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		
		try {
			// If mHelper is null, the exception is logged and false is returned, so AppActivity
			// passes the result to its superclass.
			result = mHelper.handleActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.d(TAG, "Exception: Problem handling activity result. " + e);
		}
		
		return result;
	}
	
    private void setupBilling() {
		// The stored count is loaded before setup, so consumes that finish during setup add to the
		// saved total.
		loadData();
		
        mHelper = new IabHelper(AppActivity.getInstance(), StoreManagerHelper.getPublicKey());
        mHelper.enableDebugLogging(false);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
            	// The null check covers disposal that happens before setup finishes.
            	if (result.isSuccess() && mHelper != null) {
            		List<String> moreSkus = new ArrayList<String>();
                    moreSkus.add(SKU_HINTS1);
                    // Passing true also requests SKU details, which getPurchasePrice later reads
                    // from the cached inventory.
                    mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
            	}
            }
        });
    }

    boolean verifyDeveloperPayload(Purchase p) {
		// Returns true for every purchase, so the payload checks in the listeners accept any
		// purchase.
		return true;
    }
	
    public void launchPurchase(String inApp) {
		try {
			if(mHelper != null) {
				String payload = "";
			    // The outcome returns through onActivityResult with RC_REQUEST and reaches
			    // mPurchaseFinishedListener via handleActivityResult.
			    mHelper.launchPurchaseFlow(AppActivity.getInstance(), inApp, "inapp", RC_REQUEST,
				        mPurchaseFinishedListener, payload);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception: launchPurchase: " + e);
		}
    }
	
	void saveData() {
        SharedPreferences.Editor spe = AppActivity.getInstance().getSharedPreferences("Lazors", Context.MODE_PRIVATE).edit();
        spe.putInt("purchasedCoins", mPurchasedHints);
        // commit writes synchronously before returning.
        spe.commit();
    }
	
    void loadData() {
        SharedPreferences sp = AppActivity.getInstance().getSharedPreferences("Lazors", Context.MODE_PRIVATE);
        mPurchasedHints = sp.getInt("purchasedCoins", 0);
     }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
	            // Quit on failure or if we have been disposed of in the meantime.
	            if (result.isFailure() || mHelper == null) {
	            	return;
	            }
	
	        	mCanMakePurchases = true;
	            mInventory = inventory;
	            
	            // Native code learns that products are available before any leftover purchases are
	            // consumed.
	            onProductsFetchedSucceeded();

	            // Check for supported consumables we own.
	            List<String> consumableSkus = new ArrayList<String>();
	            consumableSkus.add(SKU_HINTS1);
	            
	            // A hint purchase that was bought but not yet consumed, for example after a
	            // restart, is consumed here and credited in the consume listener.
	            for (String consumableSku : consumableSkus) {
	                Purchase consumablePurchase = inventory.getPurchase(consumableSku);
	                if (consumablePurchase != null && verifyDeveloperPayload(consumablePurchase)) {
	                    // consume the consumable
	                    mHelper.consumeAsync(inventory.getPurchase(consumableSku), mConsumeFinishedListener);
	                }
	            }
			} catch (Exception e) {
				Log.d(TAG, "Exception: onQueryInventoryFinished: " + e);
			}
        }
    };
	
    // Called when a purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try {
	            // If we were disposed of in the meantime, quit.
	            if (mHelper == null) { return; }
	
	            // Cancellation is tested before the generic failure check, so it gets its own
	            // native callback.
	            if (result.getResponse() == IabHelper.RESPONSE_USER_CANCELED) {
	                onPurchaseCancelled();
	                return;
	            }
	            if (result.isFailure()) {
	                onPurchaseFailed();
	                return;
	            }
	            if (!verifyDeveloperPayload(purchase)) {
	            	Log.d(TAG, "Error purchasing. Authenticity verification failed.");
	            	onPurchaseFailed();
	                return;
	            }
	
	            String sku = purchase.getSku();
	
	            // If it's a hint, we can consume it
	            if (sku.equals(SKU_HINTS1)) {
	                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            }

			} catch (Exception e) {
				Log.d(TAG, "Exception: onIabPurchaseFinished: " + e);
			}
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
			try {
	            // If we were disposed of in the meantime, quit.
	            if (mHelper == null) { return; }
	
	            if (result.isSuccess()) {	                
	                String sku = purchase.getSku();
	                if (sku.equals(SKU_HINTS1)) {
	            		// Each consumed "hints1" adds 20; for example, a saved 20 becomes 40.
	            		mPurchasedHints += 20;
	                }
	                
	                // Saved before notifying native code, so getPurchasedHints already returns the
	                // new total when native code reacts.
	                saveData();
	                
	                onPurchaseSucceeded();
	            }
	            else {
	                onPurchaseFailed();
	            }

			} catch (Exception e) {
				Log.d(TAG, "Exception: onConsumeFinished: " + e);
			}
        }
    };
    
    public void onProductsFetchedSucceeded() {
		// The native callback is posted to the game's GL thread rather than run on the billing
		// callback thread; the three methods below do the same.
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				nativeOnProductsFetchedSucceeded();
			}
		});
    }
    
    public void onPurchaseSucceeded() {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				nativeOnPurchaseSucceeded();
			}
		});
    }
    
    public void onPurchaseFailed() {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				nativeOnPurchaseFailed();
			}
		});
    }
    
    public void onPurchaseCancelled() {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run()
			{
				nativeOnPurchaseCancelled();
			}
		});
    }
    
    public static void loadStore() {
		// Do nothing
    }
    
    public static boolean canMakePurchases() {
        return mCanMakePurchases;
    }
    
    public static void makePurchase(String inApp) {
		getInstance().launchPurchase(inApp);
    }
    
	public static String getPurchasePrice(String inApp) {
		String price = "";
		
		try {
			// Returns an empty string when no inventory is cached, the SKU has no details, or a
			// lookup throws.
			if(mInventory != null) {
				SkuDetails skuDetails = mInventory.getSkuDetails(inApp);
				if(skuDetails != null) {
					price = skuDetails.getPrice();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception: Problem getting purchase price! " + e);
		}
			
		return price;
	}

    /**
     * Returns only the purchased count from "Lazors", not the max-of-two-files value that
     * ProgressManager reads.
     */
    public static int getPurchasedHints() {
        return mPurchasedHints;
    }
    
	/**
	 * Implemented in the native game library and called only through the GL-thread runnables
	 * above.
	 */
	private static native void nativeOnProductsFetchedSucceeded();
	private static native void nativeOnPurchaseSucceeded();
	private static native void nativeOnPurchaseFailed();
	private static native void nativeOnPurchaseCancelled();
}
