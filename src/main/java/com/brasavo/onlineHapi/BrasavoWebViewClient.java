/*
 * Tracks whether the ad view's page is loading: onPageStarted clears the flag, while
 * onPageFinished sets it, reschedules the shared refresh timer and, when fading is enabled, posts
 * a fade-in message to the handler given by setHandler, which must be set first. The flag gates
 * both new ad requests and link clicks.
 */
package com.brasavo.onlineHapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrasavoWebViewClient extends WebViewClient {
	/**
	 * Starts true so the first ad request is not skipped.
	 */
	private boolean didFinishLoad = true;
	private Activity activity;
	private Handler mHandler;
	

	BrasavoWebViewClient(Activity activity) {
		this.activity = activity;
	}
	
	void setHandler (Handler handler) {
		this.mHandler = handler;
		
	}

	
	@Override
	public void onPageFinished(WebView view, String url) {
		didFinishLoad = true;
		BrasavoAdView brasavoAdView = (BrasavoAdView) view;
		BrasavoScheduler.getInstance().scheduleTask(new RefreshTask(brasavoAdView), brasavoAdView.getRefreshInterval());
		if (OnlineHAPI.isFadeAnimationEnabled){
			mHandler.sendMessageDelayed(mHandler.obtainMessage(BrasavoAdView.FADE_IN_MSG), 0);
		}

	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ( didFinishLoad ) {
		    browse(url);
		} 
		// Always true, so the view never navigates itself; links clicked mid-load are dropped.
		return true;
	}
	
	public boolean getDidFinishLoad() {
		return didFinishLoad;
	}
	
	
   	private boolean browse(String url) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		didFinishLoad = false;
	}
	
	

}
