/*
 * Fetches a Flurry AppCircle ad view for an AdWhirl layout and hands it to that layout to display,
 * or asks the layout to roll over to the next ad network when no view comes back. The constructor
 * only stores the layout, activity and AppCircle instance, and handleAd relies on all three being
 * set. The AppCircleCallback methods do nothing.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;
import com.flurry.android.AppCircle;
import com.flurry.android.AppCircleCallback;
import com.flurry.android.CallbackEvent;

class AdWhirlAppCircleAdapter implements AppCircleCallback{
	     private static final String TAG = "AdWhirlAppCircleAdapter";
	     private AdWhirlLayout myAdWhirlLayout = null;
	     private Activity mActivity = null;
	     private AppCircle mAppCircle = null;
	     private ViewGroup mAppCircleView = null;
	     
	     public AdWhirlAppCircleAdapter(AdWhirlLayout adWhirlLayout, Activity activity, AppCircle appCircle) {
	    	 try {
		    	 this.myAdWhirlLayout = adWhirlLayout;
		    	 mActivity = activity;
		    	 mAppCircle = appCircle;
		     }
	    	 catch(Exception e) {
	    		Log.e(TAG, "Exception in AdWhirlAppCircleAdapter()", e);
		     	e.printStackTrace();
		     }
	     }
	     
	     public void handleAd(int iColorBackground) {
	    	 try {	    		 
	    		 // Cleared first so that if getHook throws, the field holds null rather than an
	    		 // earlier ad's view.
	    		 mAppCircleView = null;
	    		 mAppCircleView = (ViewGroup)mAppCircle.getHook(mActivity, "BFF", 1); 
	    		 if (mAppCircleView!=null) 
	    		 {
	     		    // On success the rollover state is reset, the view is posted to the layout's
	     		    // handler so it is attached on that handler's thread, and the next rotation is
	     		    // scheduled.
	     		    myAdWhirlLayout.adWhirlManager.resetRollover();
	    		    myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, mAppCircleView)); 
	    		    Log.i(TAG, "Posted AppCircle ad to Adwhirl");
	     		    myAdWhirlLayout.rotateThreadedDelayed();
	    		 }
	    		 else
	    		 {
	    			// A null hook means no AppCircle ad, so AdWhirl moves on to its next provider.
	    			myAdWhirlLayout.rollover();
					Log.i(TAG, "AppCircle Ad Creation Failed, rolling AdWhirl to next ad provider");
	    		 }
	    	 }
	    	 catch(Exception e) {
	    		Log.e(TAG, "Exception in handleAd()", e);
		     	e.printStackTrace();
		     }
	     }
	     
	     //implement AppCircleCallback methods
	     @Override
	     public void onMarketAppLaunchError(CallbackEvent ce) {
	     }
	     
	     @Override
	     public void onAdsUpdated(CallbackEvent ce) {	       
	     }
	 }
