/*
 * Stand-in for the Millennial Media ad SDK's entry point: the real SDK can't be had here. It
 * records that it was initialized, keeps the AppInfo it is handed and serves no ads.
 */
package com.millennialmedia;

import android.app.Application;

public final class MMSDK {
	private static boolean initialized;
	private static AppInfo appInfo;

	private MMSDK() {
	}

	public static void initialize(Application application) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setAppInfo(AppInfo info) {
		appInfo = info;
	}
}
