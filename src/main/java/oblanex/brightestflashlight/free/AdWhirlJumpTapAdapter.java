/*
 * Builds a JumpTap banner view from fixed publisher, spot and site settings and hands it to an
 * AdWhirl layout for display. The constructor only stores the layout and activity, and handleAd
 * uses both, so the constructor must run first. handleAd posts the view through the layout's
 * handler and schedules the next rotation right away, without waiting for a load callback. If
 * JumpTap later reports an error or no ad, the callbacks detach this listener and tell the layout
 * to roll over to another provider.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;

public class AdWhirlJumpTapAdapter implements JtAdViewListener
{
	private static final String TAG="AdWhirlJumpTapAdapter";
	private AdWhirlLayout myAdWhirlLayout=null;
	private JtAdView mJumpTapAdView;
	private Activity mActivity=null;
							
	public AdWhirlJumpTapAdapter(AdWhirlLayout adWhirlLayout,Activity activity)
	{
		try {			
			myAdWhirlLayout = adWhirlLayout;
			mActivity=activity;			
		} catch (Exception e) {
			Log.e(TAG,"Exception in AdWhirlJumpTapAdapter()",e);
			e.printStackTrace();		
		}
		
	}
	
	public void handleAd()
	{
		try {
			
			// The field is cleared first, so if building the settings or the view throws, no view
			// from an earlier call is left in it.
			mJumpTapAdView = null;
			//
			// create the widget settings object
			//
			JtAdWidgetSettings settings = JtAdWidgetSettingsFactory
					.createWidgetSettings();

			settings.setPublisherId("pa_goldenshores_te");
			settings.setSpotId("pa_goldenshores_te_brightest_flash_drd_apptop_banner_top");
			settings.setSiteId("pa_goldenshores_te_brightest_flash_drd_app");
			settings.setRefreshPeriod(0);
			settings.setShouldSendLocation(true);			

			mJumpTapAdView = new JtAdView(mActivity, settings);
			mJumpTapAdView.setAdViewListener(this);
			
			if(mJumpTapAdView!= null)
			{
				// The view is passed to the layout through its handler, so it is attached on the
				// handler's thread; the next rotation is scheduled after the post.
				myAdWhirlLayout.adWhirlManager.resetRollover();		
				myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, mJumpTapAdView));
				Log.i(TAG, "Posted JumpTap ad to Adwhirl");
				myAdWhirlLayout.rotateThreadedDelayed();					
			}
			else
			{
				// On rollover, the layout moves on to its next ad provider.
				myAdWhirlLayout.rollover();
				Log.i(TAG, "JumpTap Ad Creation Failed, rolling AdWhirl to next ad provider");
			}			
		} catch (Exception e) {
			Log.e(TAG,"Exception in handleAd()",e);
			e.printStackTrace();					
		}				
	}

	/**
	 * The error type is logged, but subType is not.
	 */
	public void onAdError(JtAdView view, int type, int subType) 
	{
		try {
			Log.e(TAG,"onAdError (" + type + ")");
			// The listener is detached before the rollover, so the failed view sends no more
			// callbacks into this adapter. The null check covers a layout that was never supplied.
			view.setAdViewListener(null);		
			if (myAdWhirlLayout != null) myAdWhirlLayout.rollover();			
		} catch (Exception e) {
			Log.e(TAG,"Exception in JumpTap onAdError()",e);
			e.printStackTrace();
		}		
	}

	public void onFocusChange(JtAdView view, int focusState, boolean rollbackSupported) 
	{}

	public void onInterstitialDismissed(JtAdView view, int adControlResult) 
	{}

	/**
	 * This only logs, because handleAd already posted the view before any ad arrived.
	 */
	public void onNewAd(JtAdView view, int adType, String adDestinationUrl)
	{
		try {
			Log.i(TAG,"SUCCESSFUL Ad Request Completed");	
		} catch (Exception e) {
			Log.e(TAG,"Exception in JumpTap onNewAd()",e);
			e.printStackTrace();
		}		
	}

	public void onNoAdFound(JtAdView view, int adNotFoundReason) 
	{
		try {
			Log.i(TAG,"onNoAdFound (" + adNotFoundReason + ")");
			// This is the same detach-then-roll-over order as onAdError.
			view.setAdViewListener(null);		
			if (myAdWhirlLayout != null) myAdWhirlLayout.rollover();			
		} catch (Exception e) {
			Log.e(TAG,"Exception in onNoAdFound()",e);
			e.printStackTrace();

		}		
	}
		
	
}
