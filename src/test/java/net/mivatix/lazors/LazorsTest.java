/*
 * Robolectric tests that launch the app from its launcher entry and check the music volume stream,
 * progress storage, achievements and the in-app store. Purchases go through a stubbed billing
 * helper. `buy` asks `StoreManager` for a purchase, then reads back the request code of the buy
 * screen that was started for a result. Each test then answers that request through
 * `AppActivity.onActivityResult`. The native game is not present, so a callback into it is
 * detected by finding the native method's name in the Robolectric log.
 */
package net.mivatix.lazors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;

import net.mivatix.lazors.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LazorsTest {
	/**
	 * Carries only the product extra, which is all the stub's `handleActivityResult` reads: with
	 * `RESULT_OK` this counts as a paid purchase of hints1.
	 */
	static final Intent PAID = new Intent().putExtra(IabHelper.EXTRA_SKU, "hints1");

	static Intent launcherIntent() {
		// Resolved from the manifest's launcher entry, so the first test also checks that this
		// entry names `AppActivity`.
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.mivatix.lazors");
	}

	static ActivityController<AppActivity> launch() {
		return Robolectric.buildActivity(AppActivity.class, launcherIntent()).setup();
	}

	/**
	 * The `Cocos2dxActivity` stub logs the link error raised when a native method is missing, and
	 * that message contains the method's name. This matches a substring against every log line of
	 * the current test.
	 */
	static boolean logged(String nativeMethod) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(nativeMethod));
	}

	// Buys hints1; the request code of the store's buy screen that it opens
	static int buy(AppActivity activity) {
		StoreManager.makePurchase("hints1");
		// Pops the most recent start-for-result, which `launchPurchaseFlow` makes with the product
		// as an extra.
		IntentForResult buyScreen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("hints1", buyScreen.intent.getStringExtra(IabHelper.EXTRA_SKU));
		return buyScreen.requestCode;
	}

	@Test
	public void launcherStartsAppActivityWithMusicVolume() {
		assertEquals(AppActivity.class.getName(), launcherIntent().getComponent().getClassName());
		AppActivity activity = launch().get();
		assertSame(activity, AppActivity.getInstance());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	@Test
	public void progressGivesTheLargerOfBothFiles() {
		AppActivity activity = launch().get();
		// Each write lands in a different preferences file, and the read returns the largest
		// value: after 7, writing 9 to "Lazors" gives 9, then writing 12 to "AppActivity" gives
		// 12.
		ProgressManager.setInt("level", 7);
		assertEquals(7, ProgressManager.getInt("level"));
		activity.getSharedPreferences("Lazors", 0).edit().putInt("level", 9).commit();
		assertEquals(9, ProgressManager.getInt("level"));
		activity.getSharedPreferences("AppActivity", 0).edit().putInt("level", 12).commit();
		assertEquals(12, ProgressManager.getInt("level"));
	}

	@Test
	public void achievementsAreUnavailable() {
		// Calling start first shows that achievements stay unavailable and unstarted even after a
		// start request.
		AchievementsManager.start();
		assertFalse(AchievementsManager.isAvailable());
		assertFalse(AchievementsManager.isStarted());
	}

	@Test
	public void storeSetupFetchesListedPrices() {
		// The stub lists a product only while this property is set during launch, when setup
		// queries the inventory. Clearing the property right after keeps other tests free of it.
		// "hints2" has no property, so its price comes back empty.
		System.setProperty("iab.price.hints1", "0,99 €");
		launch();
		System.clearProperty("iab.price.hints1");
		assertTrue(StoreManager.canMakePurchases());
		assertTrue(logged("nativeOnProductsFetchedSucceeded"));
		assertEquals("0,99 €", StoreManager.getPurchasePrice("hints1"));
		assertEquals("", StoreManager.getPurchasePrice("hints2"));
	}

	@Test
	public void paidHintsAreAddedAndKeptAcrossLaunches() {
		AppActivity activity = launch().get();
		// One hints1 purchase yields 20 hints.
		activity.onActivityResult(buy(activity), Activity.RESULT_OK, PAID);
		assertEquals(20, StoreManager.getPurchasedHints());
		assertTrue(logged("nativeOnPurchaseSucceeded"));
		// A fresh launch reads the same count back, so the purchase must have been stored, not
		// just kept in the activity.
		launch();
		assertEquals(20, StoreManager.getPurchasedHints());
	}

	@Test
	public void cancelledAndFailedPurchasesAreToldApart() {
		AppActivity activity = launch().get();
		// `RESULT_CANCELED` maps to the user-cancelled response, so only the cancel callback
		// fires. Any other non-OK code, like `RESULT_FIRST_USER` below, maps to the error response
		// and the failure callback.
		activity.onActivityResult(buy(activity), Activity.RESULT_CANCELED, null);
		assertTrue(logged("nativeOnPurchaseCancelled"));
		assertFalse(logged("nativeOnPurchaseFailed"));
		activity.onActivityResult(buy(activity), Activity.RESULT_FIRST_USER, null);
		assertTrue(logged("nativeOnPurchaseFailed"));
		assertEquals(0, StoreManager.getPurchasedHints());
	}

	@Test
	public void resultForAnotherRequestLeavesThePurchaseWaiting() {
		AppActivity activity = launch().get();
		int requestCode = buy(activity);
		// A mismatched code returns false and leaves the purchase waiting, so the right code still
		// completes it later.
		assertFalse(StoreManager.getInstance().handleActivityResult(requestCode + 1, Activity.RESULT_OK, PAID));
		activity.onActivityResult(requestCode + 1, Activity.RESULT_OK, PAID);
		assertEquals(0, StoreManager.getPurchasedHints());
		activity.onActivityResult(requestCode, Activity.RESULT_OK, PAID);
		assertEquals(20, StoreManager.getPurchasedHints());
	}

	@Test
	public void storeAnswerAfterDestroyIsNotHandled() {
		ActivityController<AppActivity> controller = launch();
		int requestCode = buy(controller.get());
		// The answer arrives after destroy, and the test expects it to find no waiting purchase.
		// That is the state the stub is left in after `dispose` clears its listener.
		controller.pause().stop().destroy();
		controller.get().onActivityResult(requestCode, Activity.RESULT_OK, PAID);
		assertEquals(0, StoreManager.getPurchasedHints());
		assertFalse(logged("nativeOnPurchaseSucceeded"));
	}
}
