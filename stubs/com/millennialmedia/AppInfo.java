/*
 * Stand-in for the Millennial Media ad SDK's AppInfo: the real SDK can't be had here. It only holds
 * the site id that BFFApplication sets.
 */
package com.millennialmedia;

public class AppInfo {
	private String siteId;

	public AppInfo setSiteId(String siteId) {
		this.siteId = siteId;
		return this;
	}
}
