/*
 * Stand-in for the legacy AdMob SDK's AdSize: the real SDK can't be had here. Only the banner size
 * that the app asks for.
 */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
