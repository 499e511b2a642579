/*
 * Stand-in for the cocos2d-x engine's activity, which is not here, nor is the native game.
 * There is no GL thread: runOnGLThread runs the event at once on the caller's thread, and a
 * call into the missing native game is logged with the native method's name.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	static final String TAG = "Cocos2dxActivity";

	public void runOnGLThread(Runnable pRunnable) {
		try {
			pRunnable.run();
		} catch (UnsatisfiedLinkError e) {
			Log.d(TAG, "Native game not here: " + e.getMessage());
		}
	}
}
