/*
 * Serves InMobi ads inside an AdWhirl layout. The constructor requests an ad unit with this object
 * as its delegate, and InMobi then calls the targeting methods to build the request, most of which
 * report no data. Results come back through adRequestCompleted or adRequestFailed. The public
 * bIsPaused flag gates them: the layout is only updated or rolled over when it is false. After
 * either result, notifications stop and the flag returns to true.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

class AdWhirlInMobiAdapter implements InMobiAdDelegate {
	private static final String TAG = "AdWhirlInMobiAdapter";
	private AdWhirlLayout myAdWhirlLayout = null;
	public InMobiAdView mInMobiAdview = null;
	/**
	 * Starts true, so a result that arrives before outside code clears the flag is consumed
	 * without touching the layout.
	 */
	public boolean bIsPaused = true;

	public AdWhirlInMobiAdapter(AdWhirlLayout adWhirlLayout, Activity activity) {
		try {
			this.myAdWhirlLayout = adWhirlLayout;
			bIsPaused = true;
			this.mInMobiAdview = null;
			this.mInMobiAdview = InMobiAdView.requestAdUnitWithDelegate(
					activity.getApplicationContext(), this, activity,
					9);
			// results arrive through the delegate methods below
		}
		catch(Exception e) {
			Log.e(TAG, "Exception in AdWhirlInMobiAdapter()", e);
			e.printStackTrace();
		}
	}

	// implement InMobiAdDelegate methods
	@Override
	public String siteId() {
		return "YOUR_INMOBI_SITE_ID";
	}

	@Override
	public String areaCode() {
		// Null, or 0 for numeric fields, tells the SDK that no value is supplied for that
		// targeting field.
		return null;
	}

	@Override
	public int age() {
		return 0;
	}

	@Override
	public GenderType gender() {
		return null;
	}

	@Override
	public Date dateOfBirth() {
		return null;
	}

	@Override
	public String interests() {
		return null;
	}

	@Override
	public String keywords() {
		String keywordString = null;
		try
		{
			// Keywords come from AdWhirl's global targeting, and an exception yields null.
			keywordString = AdWhirlTargeting.getKeywords();
		}
    	catch(Exception e) {
			Log.e(TAG, "Exception in keywords()", e);
	     	e.printStackTrace();
	     	keywordString = null;
	     }
		
		return keywordString;
	}

	@Override
	public EducationType education() {
		return null;
	}

	@Override
	public EthnicityType ethnicity() {
		return null;
	}

	@Override
	public int income() {
		return 0;
	}
	
	@Override
	public String postalCode() {
		String postalCodeString = null;
		try
		{
			postalCodeString = AdWhirlTargeting.getPostalCode();
		}
    	catch(Exception e) {
			Log.e(TAG, "Exception in postalCode()", e);
	     	e.printStackTrace();
	     	postalCodeString = null;
	     }
		
		return postalCodeString;
	}
	
	@Override
	public String searchString() {
		return null;
	}

	@Override
	public Location currentLocation() {
		return null;
	}

	@Override
	public boolean isLocationInquiryAllowed() {
		boolean bRet = false;
		try
		{
			// Location lookup follows the same layout setting as the Google adapter: allowed only
			// when locationOn is 1, and false if reading it throws, for example when the layout is
			// null.
			if(this.myAdWhirlLayout.extra.locationOn == 1)
			{
				bRet =  true;
			}
		}
    	catch(Exception e) {
			Log.e(TAG, "Exception in isLocationInquiryAllowed()", e);
	     	e.printStackTrace();
	     }
		
		return bRet;
	}

	@Override
	public boolean isPublisherProvidingLocation() {
		return false;
	}

	@Override
	public boolean testMode() {
		boolean bRet = false;
		try
		{
			bRet = AdWhirlTargeting.getTestMode();
		}
    	catch(Exception e) {
			Log.e(TAG, "Exception in isLocationInquiryAllowed()", e);
	     	e.printStackTrace();
	     	bRet = false;
	     }
		
		return bRet;
	}

	// implement InMobiAdDelegate methods
	@Override
	public void adRequestCompleted(InMobiAdView iadview) {
		try {
			Log.i(TAG, "SUCCESSFUL Ad Request Completed");
			// The ad is shown only while unpaused, and the rollover reset, post to the layout's
			// handler and delayed rotation follow the order used by the other adapters.
			if (bIsPaused == false) {
				 Log.d("AdWhirl SDK", "InMobi success");
				 //Ensure that the view is added on the UI after successful load of the inmobi ad
				 myAdWhirlLayout.adWhirlManager.resetRollover();
				 myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, mInMobiAdview)); 
				 Log.i(TAG, "Posted adview to Adwhirl");
				 myAdWhirlLayout.rotateThreadedDelayed();
			}
			// Notifications stop and the flag resets whether or not the ad was shown, so each
			// request is consumed at most once.
			mInMobiAdview.stopReceivingNotifications();
			bIsPaused = true;
		} 
		catch (Exception e) {
			Log.e(TAG, "Exception in adRequestCompleted()", e);
			e.printStackTrace();	
		}
	}

	@Override
	public void adRequestFailed(InMobiAdView iadview) {
		try {
			Log.i(TAG, "No ad to display");
			// Rollover happens only while unpaused, and a paused failure is simply discarded.
			if(bIsPaused == false)
			{
				 Log.d("AdWhirl SDK", "InMobi failure");
				 myAdWhirlLayout.rollover();
				 Log.d("AdWhirl SDK", "Post-InMobi rolling over to another network");
			}
			mInMobiAdview.stopReceivingNotifications();
			bIsPaused = true;
		} catch (Exception e) {
			Log.e(TAG, "Exception in adRequestFailed()", e);
			e.printStackTrace();
		}
	}
}
