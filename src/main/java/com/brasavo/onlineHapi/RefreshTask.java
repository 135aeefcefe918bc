/*
 * Timer task that, when the scheduler fires it, requests a new ad for its view.
 */
package com.brasavo.onlineHapi;

import java.util.TimerTask;

class RefreshTask extends TimerTask{
	private BrasavoAdView brasavoAdView;
	public RefreshTask (BrasavoAdView brasavoAdView){
		this.brasavoAdView = brasavoAdView;
	}
    public void run() {
    	brasavoAdView.getNewAd();
    }
  }
