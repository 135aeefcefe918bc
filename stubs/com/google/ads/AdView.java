/*
 * Stand-in for the legacy AdMob SDK's AdView: the ad service can't be had here. A plain box of the
 * ad size with the word "Ad"; loadAd fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
	}
}
