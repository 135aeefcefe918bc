/*
 * Creates a Mobclix banner view and shows it in an AdWhirl layout only after Mobclix reports a
 * successful load. handleAd builds the view and registers this adapter as its listener.
 * onSuccessfulLoad then posts that view through the layout's handler, schedules the next rotation
 * and pauses the view. onFailedLoad rolls the layout over to another provider, pauses the view and
 * unregisters the listener. The load callbacks use the view stored by handleAd, and
 * pauseMobclixAds and resumeMobclixAds skip their work until that view exists.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

class AdWhirlMobclixAdapter implements MobclixAdViewListener {

	private final static String TAG="AdWhirlMobclixAdapter";
	
	private AdWhirlLayout myAdWhirlLayout=null;	
	private Activity mActivity=null;
	private MobclixAdView mMobclixAdview=null;

	public AdWhirlMobclixAdapter(AdWhirlLayout adWhirlLayout,Activity activity)
	{	
		
		try {
			myAdWhirlLayout = adWhirlLayout;
			mActivity=activity;			
		} catch (Exception e) {
			Log.e(TAG,"Exception in AdWhirlMobclixAdapter()",e);
			e.printStackTrace();
		}
		
	}

	/**
	 * Nothing is posted here. The view reaches the layout only through onSuccessfulLoad, and
	 * failures are handled in onFailedLoad.
	 */
	public void handleAd(int backgroundColor)
	{
		try {
		
			mMobclixAdview = new MobclixMMABannerXLAdView(mActivity);
			mMobclixAdview.addMobclixAdViewListener(this);
			
			mMobclixAdview.setBackgroundColor(backgroundColor);

		} catch (Exception e) {
			Log.e(TAG,"Exception in handleAd()",e);
			e.printStackTrace();		
		}				
	}
// MobclixAdViewListener interface:
	public void onSuccessfulLoad(MobclixAdView view) 
	{
		try {
			Log.i(TAG,"SUCCESSFUL INTEGRATED NETWORK LOAD");
			Log.d("AdWhirl SDK", "Mobclix success");
			myAdWhirlLayout.adWhirlManager.resetRollover();		
			// The stored field is posted rather than the callback's view argument, so this relies
			// on handleAd having set it.
			myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, mMobclixAdview));
			Log.i("Mobclix", "Posted adview to Adwhirl");
			// Schedule the next ad rotation
			myAdWhirlLayout.rotateThreadedDelayed();					
			// The pause comes after the rotation is scheduled, so the shown view stays paused
			// until resumeMobclixAds is called.
			pauseMobclixAds();
		} catch (Exception e) {
			Log.e(TAG,"Exception in onSuccessfulLoad()",e);
			e.printStackTrace();			
		}			 
	}

	public void onFailedLoad(MobclixAdView view, int errorCode) 
	{

		try {
			Log.e(TAG,"FAILED LOAD");
			Log.e(TAG,"    - Error Code = " + Integer.valueOf(errorCode).toString());
			Log.d("AdWhirl SDK", "Mobclix failure");
			
			//Rollover
			myAdWhirlLayout.rollover();
			Log.d("AdWhirl SDK", "Post-Mobclix rolling over to another network");
			pauseMobclixAds();	
			// The listener is removed last, after the rollover and the pause, so this view sends
			// no further load callbacks that could trigger another rollover.
			mMobclixAdview.removeMobclixAdViewListener(this);
		} catch (Exception e) {
			Log.e(TAG,"Exception in onFailedLoad()",e);
			e.printStackTrace();			
		}
	}

	public boolean onOpenAllocationLoad(MobclixAdView view, int code) 
	{
		try {
		Log.e(TAG,"SUCCESSFUL OPEN ALLOCATION LOAD");
		Log.e(TAG,"WE SHOULD NOT BE GETTING OPEN ALLOCATIONS");
		// Codes other than this one are logged as plain numbers.
		if (code == -750)	// AdMob suballocation
		{
			Log.i("Mobclix","    - Suballocation = Admob");
		} else
		{
			Log.e(TAG,"    - Suballocation = " + Integer.valueOf(code).toString());
		}
		} catch (Exception e) {
			Log.e(TAG,"Exception in onOpenAllocationLoad()",e);
			e.printStackTrace();			
		}		
		// It returns false in every case, including after an exception in the logging above.
		return false;
	}    
	

	public void onAdClick(MobclixAdView adView) 
	{
		Log.d(TAG, "onAdClick");
	}
	
	/**
	 * Returns null, so no keywords are supplied to ad requests.
	 */
	public String keywords() 
	{
		return null;
	}

	public String query() 
	{
		return null;
	}
	
	public void onCustomAdTouchThrough(MobclixAdView view, String url) 
	{
		Log.d(TAG, " onCustomAdTouchThrough");
	}
	
	public void resumeMobclixAds() 
	{
		try {
			// If handleAd has not run yet, or its construction threw, the field is null and this
			// call does nothing.
			if (mMobclixAdview != null) {
				mMobclixAdview.resume();
				Log.d(TAG, "Resumed Mobclix Ads");
			}			
		} catch (Exception e) {
			Log.e(TAG,"Exception in resumeMobclixAds()",e);
			e.printStackTrace();			
		}
		
	}

	public void pauseMobclixAds() 
	{
		try {
			
			// This has the same null guard as resumeMobclixAds, so both load callbacks can call it
			// even if the view was never built.
			if (mMobclixAdview != null) {
				mMobclixAdview.pause();
				Log.d(TAG, "Paused Mobclix Ads");
			}			
		} catch (Exception e) {
			Log.e(TAG,"Exception in resumeMobclixAds()",e);
			e.printStackTrace();			
		}
		
	}	
	
}
