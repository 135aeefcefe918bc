/*
 * Stand-in for the Millennial Media ad SDK's entry point: the real SDK can't be had here. It keeps
 * the AppInfo it is handed and serves no ads.
 */
package com.millennialmedia;

public final class MMSDK {
	private static AppInfo appInfo;

	private MMSDK() {
	}

	public static void setAppInfo(AppInfo info) {
		appInfo = info;
	}
}
