/*
 * Stores integer progress values under the same key in two private preference files, and reads
 * back whichever copy holds the larger value.
 */
package net.mivatix.lazors;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgressManager {
	public static int getInt(String key) {
		// Values are kept in two preference files; the larger one wins
		
		SharedPreferences spOld = AppActivity.getInstance().getSharedPreferences("Lazors", Context.MODE_PRIVATE);
		final int oldValue = spOld.getInt(key, 0);
		
		SharedPreferences spNew = AppActivity.getInstance().getSharedPreferences("AppActivity", Context.MODE_PRIVATE);
		final int newValue = spNew.getInt(key, 0);
		
		// Example: "Lazors" holds 5 and "AppActivity" holds 3, so 5 is returned; a key missing
		// from both files yields 0.
		return Math.max(newValue, oldValue);
	}
	
	public static void setInt(String key, int value) {
		// Write the value to both preference files
		
		SharedPreferences.Editor speOld = AppActivity.getInstance().getSharedPreferences("Lazors", Context.MODE_PRIVATE).edit();
		// The "Lazors" file is also where StoreManager keeps its purchased hint count, so keys
		// here share that file.
		speOld.putInt(key, value);
		speOld.commit();
		
		SharedPreferences.Editor speNew = AppActivity.getInstance().getSharedPreferences("AppActivity", Context.MODE_PRIVATE).edit();
		speNew.putInt(key, value);
		speNew.commit();
	}
}
