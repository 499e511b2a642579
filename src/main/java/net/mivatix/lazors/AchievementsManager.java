/*
 * Stub achievements service: availability and started checks always return false, and start,
 * submit, reset and show do nothing.
 */
package net.mivatix.lazors;

public class AchievementsManager {
	public static boolean isAvailable() {
		return false;
	}
	
	public static boolean isStarted(){
		return false;
	}

	public static void start() {
		
	}

	public static void submit(String achievementId, float percentComplete) {
		
	}

	public static void reset() {
		
	}

	public static void showAchievements() {
		
	}
}
