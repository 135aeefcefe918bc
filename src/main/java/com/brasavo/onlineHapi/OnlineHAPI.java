package com.brasavo.onlineHapi;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * This public class provides a very easy way to set up 
 * Brasavo on-line advertising in a mobile application.
 */
public class OnlineHAPI {
	/**
	 * Holds the Activity given to the latest getInstance call, and ad views are created with it.
	 */
	private Activity context;
	private static OnlineHAPI instance;
	static String adServerUrl;
	static String hostApplicationCategories;
	static String accountID;
	static TelephonyManager telephonyManager;
	static boolean isFadeAnimationEnabled;

	/**
	 * This method returns instance of OnlineHAPI class.
	 * @param context Activity instance from which we want to call OnlineHAPI.
	 * @return instance of OnlineHAPI class
	 */
	public static synchronized OnlineHAPI getInstance (Activity context) {
		if (instance == null) {
			instance = new OnlineHAPI(context);
		}
		instance.context = context;
		return instance;
	}
	
	private OnlineHAPI(Activity context) {
		this.context = context;
		// Settings go into static fields read by the ad views. They are set only once, when the
		// first instance is made.
		adServerUrl = ConfigReader.getInstance(context).getValue("adServerURL", "");
		accountID = ConfigReader.getInstance(context).getValue("AccountID", "");
		hostApplicationCategories = ConfigReader.getInstance(context).getValue("HostApplicationCategories", "");
		String fadeAnimation = ConfigReader.getInstance(context).getValue("IsFadeAnimationEnabled", "true");
		// Only "false", in any case, turns fading off; a missing or other value keeps it on.
		if (fadeAnimation.equalsIgnoreCase("false")) {
			isFadeAnimationEnabled = false;
		} else {
			isFadeAnimationEnabled = true;
		}
		// Supplies the device id added to each ad request.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * This method is used for creating and setting up Brasavo ad view
	 * @param adSpace advertisement space 
	 * @param placement advertisement placement 
	 * @param format advertisement format 
	 * @return new Brasavo banner ad view
	 */
	public BrasavoAdView getAdView(String adSpace, int placement, String format)	{
		return new BrasavoAdView(context, adSpace, placement, format);
	}
}
