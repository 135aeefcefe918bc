/*
 * Serves Google AdMob banners inside an AdWhirl layout. handleAd creates a banner, registers this
 * object as its listener and loads it with a request built from AdWhirl's global targeting (test
 * mode, gender, birthday, keywords, and location when the layout allows it). The outcome arrives
 * through the AdListener callbacks: a received ad is posted to the layout and the next rotation
 * scheduled, while a failure makes the layout roll over to another network. Each helper catches
 * its own exceptions and logs them.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;

class AdWhirlCustomGoogleAdapter implements AdListener {
	     private static final String TAG = "AdWhirlCustomGoogleAdapter";
	     private Activity mActivity = null;
	     private com.adwhirl.AdWhirlLayout myAdWhirlLayout = null;
	     /**
	      * Replaced with a new banner on every handleAd call.
	      */
	     private AdView mGoogAdview = null;
	     
	     public AdWhirlCustomGoogleAdapter(com.adwhirl.AdWhirlLayout adWhirlLayout, Activity activity)
	     {
	    	 try {
		    	 this.myAdWhirlLayout = adWhirlLayout;
		    	 mActivity = activity;
		     }
	    	 catch(Exception e) {
		     	Log.e(TAG, "Exception in AdWhirlCustomGoogleAdapter()", e);
		     	e.printStackTrace();
		     }
	     }
	     
	     public void handleAd()
	     {
	    	 try {
		    	 mGoogAdview = new AdView(this.mActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");	    	
		    	 // Registering this adapter routes the load result to onReceiveAd or
		    	 // onFailedToReceiveAd below.
		    	 mGoogAdview.setAdListener(this);
		         mGoogAdview.loadAd(requestForAdWhirlLayout(myAdWhirlLayout));
	    	 }
	    	 catch(Exception e) {
		     	Log.e(TAG, "Exception in handleAd()", e);
		     	e.printStackTrace();
		     }
	     }
	     
	     /**
	      * Any exception while building makes this return null, and that null is what handleAd
	      * passes to loadAd.
	      */
	     protected AdRequest requestForAdWhirlLayout(com.adwhirl.AdWhirlLayout adWhirlLayout) {
	    	 AdRequest request = null;
	    	 try {
		    	 request = new AdRequest();
		    	 request.setTesting(AdWhirlTargeting.getTestMode());
		    	 request.setGender(genderForAdWhirlTargeting());
		    	 request.setBirthday(birthdayForAdWhirlTargeting());
		    	
		    	// If location reporting is on,
		    	// report the location to Google
		    	 if(adWhirlLayout.extra.locationOn == 1){
	                 Location location = adWhirlLayout.adWhirlManager.location;
	                 request.setLocation(location);
		    	 }
             

		    	 // Here you can specify the keywords that can be mapped
		    	// to your Google Ad Words campaign
		    	 request.setKeywords(AdWhirlTargeting.getKeywordSet());
	    	 }
	    	 catch(Exception e) {
		     	Log.e(TAG, "Exception in requestForAdWhirlLayout()", e);
		     	e.printStackTrace();
		     	request = null;
		     }
	    	 return request;
	    }
	     
	     /**
	      * Returns null when no birth date is set and an empty string if formatting throws; a
	      * birth date of 5 March 1990 gives "19900305".
	      */
	     protected String birthdayForAdWhirlTargeting() {
	    	 String birthdayString = null;
	    	 try {
		    	 if (AdWhirlTargeting.getBirthDate() != null) {
		             SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		             birthdayString = format.format(AdWhirlTargeting.getBirthDate().getTime());
		         }
	    	 }
	    	 catch(Exception e) {
		     	Log.e(TAG, "Exception in birthdayForAdWhirlTargeting()", e);
		     	e.printStackTrace();
		     	birthdayString = "";
		     }
	    	 return birthdayString;
	     }
	     
	     /**
	      * Only MALE and FEMALE map to a Google gender; any other value leaves null, and a null
	      * AdWhirl gender makes the switch throw, which is caught and also yields null.
	      */
	     protected AdRequest.Gender genderForAdWhirlTargeting() {
	    	    AdRequest.Gender googleGender = null;
	    	    try{
		    	    switch (AdWhirlTargeting.getGender()) {
		    	    	case MALE:
		    	    		googleGender = AdRequest.Gender.MALE;
		    	    		break;
		    	    	case FEMALE:
		    	    		googleGender = AdRequest.Gender.FEMALE;
		    	    		break;
		    	    }
	    	    }
	    	    catch(Exception e) {
			     	Log.e(TAG, "Exception in genderForAdWhirlTargeting()", e);
			     	e.printStackTrace();
			     	googleGender = null;
			     }
	    	    return googleGender;
	     }
	     
	     

	     //implement AdListener methods
	     @Override
	     public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	    	 try	{
		    	 Log.i(TAG, "onFailedToReceiveAd ("+errorCode+")");
		    	 // Detaching the listener stops the failed view from sending more callbacks to
		    	 // this adapter.
		    	 ad.setAdListener(null);
		    	 //Rollover of AdWhirl if Ad from this network was not successfully loaded
		    	 if(this.myAdWhirlLayout != null)
		    	 {
		    		 this.myAdWhirlLayout.rollover();
		    	 }
	    	 }
	    	 catch(Exception e) {
			     Log.e(TAG, "Exception in onFailedToReceiveAd()", e);
			     e.printStackTrace();
			 }
	     }
	     
	     @Override
	     public void onReceiveAd (Ad ad) {
	    	 try {
		    	 Log.i(TAG, "SUCCESSFUL Ad Request Completed");
		    	 //Display this ad once it has been successfully loaded
		    	 if(this.myAdWhirlLayout != null) {
		    		 // Only an AdView can be attached to the layout, so anything else is logged
		    		 // and dropped without rolling over.
		    		 if (!(ad instanceof AdView)) {
		                 Log.e(TAG, "invalid AdView");
		                 return;
		             }
		             AdView adView = (AdView) ad;
		    		 
		    		 // Same order as the other adapters: reset rollover, post the view for display
		    		 // on the layout's handler, then schedule the next rotation.
		    		 myAdWhirlLayout.adWhirlManager.resetRollover();
		    		 myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, adView)); 
		    		 myAdWhirlLayout.rotateThreadedDelayed();
		    		 Log.i(TAG, "Posted ad to AdWhirl");
		    	 }
	    	 }
	    	 catch(Exception e) {
			     Log.e(TAG, "Exception in onReceiveAd()", e);
			     e.printStackTrace();
			 }
	     }
	     
	     @Override
	     public void onDismissScreen(Ad arg0) {
	    	//nothing to do here
	     }

	     @Override
	     public void onLeaveApplication(Ad arg0) {
	         //nothing to do here
	    	 
	     }

	     @Override
	     public void onPresentScreen(Ad arg0) {
	    	 //nothing to do here
	     }

}
