package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

/**
 * Shows the rating request at most once per qualifying session, using static state, so only one
 * dialog is tracked at a time. Every value it keeps lives in the one preferences file named by
 * mStrKeyName.
 */
class RatingRequestUI
{
	// Variables
	private static final String TAG = "RatingRequestUI";

	/**
	 * This threshold is used twice: as the total session count before the first showing, and as
	 * the sessions that must pass after Later. For example, a stored count of 9 becomes 10 on this
	 * call and passes.
	 */
	final static int miInitialNumberSessionsBeforeShow = 10;

	static AlertDialog.Builder mDialogBuilder;
	static AlertDialog mDialog = null;

	final static String mStrKeyName = "RatingRequestData";
	final static String mStrClickedNeverValueName = "DidUserClickNever";
	final static String mStrClickedLaterValueName = "DidUserClickLater";
	final static String mStrClickedYesValueName = "DidUserClickYes";
	final static String mStrLaterCountValueName = "SessionCountSinceClickedLater";
	final static String mStrSessionCountValueName = "SessionCount";
	final static String mStrSkippedManufacturer = "Commtiva";

	static BrightestFlashlightMain mActivityMainApp;


	// Determine if it's time to display the Rating Request dialog or not.  This is
	// accomplished by checking: language, manufacturer, model, and the current
	// session count within the stored preferences.  The dialog can also be forced
	// to show for debugging via Globals.DEBUGFORCESHOWRATINGREQUEST.
	private static boolean bIsTimeToDisplay(BrightestFlashlightMain activityParent)
	{
		// Local variables
		boolean bIsTimeToDisplay = false;

		// Get the phone's current language setting.  The only supported languages at
		// this point are English, Spanish, Korean and Japanese.
		String strLanguage = Locale.getDefault().getLanguage();
		boolean bProperLanguage = false;
		if (strLanguage.equalsIgnoreCase("en"))						// English.
			bProperLanguage = true;
		else if (strLanguage.equalsIgnoreCase("es"))				// Spanish.
			bProperLanguage = true;
		else if (strLanguage.equalsIgnoreCase("ko"))				// Korean.
			bProperLanguage = true;
		else if (strLanguage.equalsIgnoreCase("ja"))				// Japanese.
			bProperLanguage = true;

		// If not a supported language, return false immediately
		if (!bProperLanguage)
			return bIsTimeToDisplay;

		// Device specific checks on manufacturer, model and brand are also done.
		// For the listed devices the dialog is never shown, even if the other
		// variables like language, session count, etc. would suggest it's OK
		// to show the dialog.
		String strManufacturer = android.os.Build.MANUFACTURER;
		String strModel = android.os.Build.MODEL;
		String strBrand = android.os.Build.BRAND;
		// These device checks run before the session count is incremented, so on the listed
		// devices the count never grows.
		if (strManufacturer.equalsIgnoreCase("HUAWEI") && strModel.equalsIgnoreCase("U8180"))
			return false;
		if (strManufacturer.equalsIgnoreCase("KYOCERA") && strModel.equalsIgnoreCase("M9300"))
			return false;
		if (strManufacturer.equalsIgnoreCase("Samsung") && strModel.equalsIgnoreCase("SCH-I500") && (strBrand.equalsIgnoreCase("cs")))
			return false;
		if (strManufacturer.equalsIgnoreCase("Sony Ericsson") && strModel.equalsIgnoreCase("X8"))
			return false;

		// Increment up the session count in the settings.
		int iSessionCount = ReadPreferenceSessionCount(activityParent);
		// The count is written before any later check can return, so every call counts as one
		// session even when the dialog is then declined.
		iSessionCount++;
		WritePreferenceSessionCount(activityParent, iSessionCount);

		// Check the session count needed to start showing the dialog.  If the
		// manufacturer is designated as one of the "skipped" manufacturers,
		// don't show the dialog.
		if (iSessionCount < miInitialNumberSessionsBeforeShow)
			return bIsTimeToDisplay;

		// A case-insensitive match on the manufacturer declines the dialog, but only after the
		// session has been counted.
		if (strManufacturer.compareToIgnoreCase(mStrSkippedManufacturer) == 0)  
			return bIsTimeToDisplay;

		// Read the profile values for whether the user has clicked never, yes,
		// or later.  If the user has previously clicked never or yes, then we
		// don't show the dialog.  If the user had clicked later before, only
		// show the dialog again if the desired number of sessions has passed.
		boolean bUserClickedNever = Globals.ReadPreferenceBool(activityParent, mStrKeyName, mStrClickedNeverValueName);
		boolean bUserClickedYes = Globals.ReadPreferenceBool(activityParent, mStrKeyName, mStrClickedYesValueName);
		// Once Yes or Never is stored, this returns false on every later call; nothing in this
		// class clears either flag.
		if (bUserClickedNever || bUserClickedYes)
			return bIsTimeToDisplay;

		boolean bUserClickedLater = Globals.ReadPreferenceBool(activityParent, mStrKeyName, mStrClickedLaterValueName);
		int iSessionCountSinceLater = Globals.ReadPreferenceInt(activityParent, mStrKeyName, mStrLaterCountValueName);
		if (bUserClickedLater)
		{
			// If "later" has been clicked before then at least 10 sessions
			// must have happened since that click or we don't show the dialog.
			if (iSessionCountSinceLater < miInitialNumberSessionsBeforeShow)
			{
				// After Later stores 0, calls 1 through 10 each add one and decline, and the 11th
				// call shows the dialog. The counter stays at 10 until Later is clicked again, so
				// the dialog shows every session until then.
				iSessionCountSinceLater++;
				Globals.WritePreferenceInt(activityParent, mStrKeyName, mStrLaterCountValueName, iSessionCountSinceLater);
				return bIsTimeToDisplay;
			}
			
			// Send a Flurry event that indicates at this point we're displaying the
			// dialog again for the user.
			activityParent.sendFlurryEvent(Globals.strFlurryIDShowingRateRequestDialogAfterPostpone, null);
		}
		else
		{
			// Either the user hasn't specified Never or Yes (which means we want to show
			// the dialog) AND the user hasn't selected Later (which means we get to show
			// the dialog the first time).
			
			// Send a Flurry event that indicates at this point we're displaying the
			// dialog the first time.
			activityParent.sendFlurryEvent(Globals.strFlurryIDShowingRateRequestDialogForFirstTime, null);
		}

		// If we get this far, we're ready to show the dialog
		bIsTimeToDisplay = true;

		return bIsTimeToDisplay;
	}


	// Instantiate and display the Rating Request dialog.
	public static void DisplayRatingRequestDialog(final BrightestFlashlightMain activityParent)
	{
		try
		{
			// Kept statically because the Yes listener reads the activity through this field when
			// it runs later.
			mActivityMainApp = activityParent;

			// The check runs before the debug flag is read, so a session is counted even when the
			// dialog is forced.
			if (bIsTimeToDisplay(activityParent) || Globals.DEBUGFORCESHOWRATINGREQUEST)
			{
				// Instantiate and display the dialog.
				mDialogBuilder = new AlertDialog.Builder(activityParent);
	
				Resources resInfo = activityParent.getResources();
	
				String strTitle = resInfo.getString(R.string.RatingRequestDialogTitle);
				mDialogBuilder.setTitle(strTitle);
	
				// Back cancels the dialog through the cancel listener, which stores no answer, so
				// the dialog can show again next session.
				mDialogBuilder.setCancelable(true);
	
				mDialogBuilder.setIcon(R.drawable.ic_launcher);
	
				String strYes = resInfo.getString(R.string.RatingRequestButtonYes);
				mDialogBuilder.setPositiveButton(strYes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Remember the response the user has specified.
						Globals.WritePreferenceBool(activityParent, mStrKeyName, mStrClickedYesValueName, true);
	
						// Send a Flurry event that indicates a response from the user.
						activityParent.sendFlurryEvent(Globals.strFlurryIDUserClickedRateRequestYesButton, null);
	
						// Go to The Brightest Flashlight page.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivityMainApp.getPackageName()));
						try
						{
							mActivityMainApp.startActivity(intent);
							// Closing the main activity leaves the user on the store page that was
							// just opened.
							mActivityMainApp.finish();
						}
						catch(ActivityNotFoundException e)
						{
							Log.e(TAG, "No app opens the store page", e);
						}
					}
				});
	
				String strLater = resInfo.getString(R.string.RatingRequestButtonPostpone);
				mDialogBuilder.setNeutralButton(strLater, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Remember the response the user has specified.
						Globals.WritePreferenceBool(activityParent, mStrKeyName, mStrClickedLaterValueName, true);
	
						// Reset the session count since "later" to zero.
						Globals.WritePreferenceInt(activityParent, mStrKeyName, mStrLaterCountValueName, 0);
	
						// Send a Flurry event that indicates a response from the user.
						activityParent.sendFlurryEvent(Globals.strFlurryIDUserClickedRateRequestNoButton, null);
	
						// Close the dialog
						mDialog.dismiss();
					}
				});
	
				String strNever = resInfo.getString(R.string.RatingRequestButtonNeverShowAgain);
				mDialogBuilder.setNegativeButton(strNever, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Remember the response the user has specified.
						Globals.WritePreferenceBool(activityParent, mStrKeyName, mStrClickedNeverValueName, true);
	
						// Send a Flurry event that indicates a response from the user.
						activityParent.sendFlurryEvent(Globals.strFlurryIDUserClickedRateRequestNeverShowAgainButton, null);
	
						// Close the dialog
						mDialog.dismiss();
					}
				});
	
				mDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						// Close the dialog
						mDialog.dismiss();
					}
				});
	
				String strBody = resInfo.getString(R.string.RatingRequestDialogBody);
				mDialogBuilder.setMessage(strBody);
	
				// Show the dialog.
				try
				{
					// A failure here is caught separately, so the surrounding code still logs and
					// returns normally.
					mDialog = mDialogBuilder.show();
				}
				catch(Exception e)
				{
					Log.e(TAG, "Dialog create/show failed.  Exception data: " + e.getMessage());
				}
	
				// Make some logging notation which indicates the dialog was displayed.
				Log.d(TAG, "Displayed Rating Request Dialog");
			}
		} 
		catch(Exception e)
		{
			Log.e(TAG, "DisplayRatingRequestDialog() Failed", e);
			e.printStackTrace();
		}
	}


	// Read the session count value from the settings.
	private static int ReadPreferenceSessionCount(Activity activity)
	{
		// Local Variables
		int iSessionCount = 0;

		try
		{
			SharedPreferences settings = activity.getSharedPreferences(mStrKeyName, Context.MODE_PRIVATE);
			// A missing key reads as 0, so the first call stores 1.
			iSessionCount = settings.getInt(mStrSessionCountValueName, 0);
			Log.d(TAG, "Read Session Count = " + iSessionCount);
		}
		catch(Exception e)
		{
			Log.e(TAG, "ReadPreferenceSessionCount() Failed", e);
			e.printStackTrace();
		}

		// Returns 0 if the read fails, which makes the caller store 1.
		return iSessionCount;
	}


	// Write the new session count to the settings.
	private static void WritePreferenceSessionCount(Activity activity, int iSessionCount)
	{
		try
		{
			SharedPreferences settings = activity.getSharedPreferences(mStrKeyName, Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = settings.edit();

			editor.putInt(mStrSessionCountValueName, iSessionCount);

			// commit writes synchronously, so the next read in this session sees the new count.
			editor.commit();
			Log.d(TAG, "Wrote Session Count = " + iSessionCount);
		}
		catch(Exception e)
		{
			Log.e(TAG, "WritePreferenceSessionCount() Failed", e);
			e.printStackTrace();
		}
	}
}
