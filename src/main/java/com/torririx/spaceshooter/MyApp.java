/*
 * Static fields hold the process-wide game settings, which the settings screen reads when it opens
 * and overwrites on each tap.
 */
package com.torririx.spaceshooter;

import android.app.Application;

class MyApp extends Application {
	static boolean soundOn = true;
	static boolean fireOnRight = true;
	static int diff, hiScore = 1000, controls = 1, nobX = 85;
	static boolean levelAds = true;
	static int platformVersion = 0;
}
