package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

//*******************
//GLOBALS SETTINGS:
//*******************

public class Globals {

	private static final String TAG = "Globals";

//***************************************************************************************************************************************************************

	//Get the Device's OS Version and store it
	private static int mCurrentOSVersion;
	
	/**
	 * Reads the SDK level on every call rather than caching it once; the int is widened to double
	 * on return, so callers compare against API levels as doubles.
	 */
	public static double getCurrentOSVersion() { 
		mCurrentOSVersion = android.os.Build.VERSION.SDK_INT;
		return mCurrentOSVersion;
	}
	
//***************************************************************************************************************************************************************

	//Termination Control Section
	private static ReentrantLock lockTimeToTerminate = new ReentrantLock(); 
    /**
     * Only touch this flag while holding lockTimeToTerminate. A plain static boolean gives no
     * visibility guarantee across threads on its own.
     */
    private static boolean bTimeToTerminate = false;
    
    //Function which allows other threads to query whether or not the application has been ordered to be terminated
    public static boolean getIsTimeToTerminate() {
        // Acquiring the lock inside the try means the finally block unlocks even if lock() itself
        // throws. In that case unlock() would throw IllegalMonitorStateException, so keep lock()
        // as the first statement in the try.
        try { 
        	
            lockTimeToTerminate.lock();                	//lock to prevent simultaneous access by other threads
            // The value is copied into the return before finally runs, so the unlock cannot change
            // what the caller sees.
            return(bTimeToTerminate);             			//return bTimeToTerminate value
            
        } finally { 
        	
            lockTimeToTerminate.unlock();       			//unlock to allow other threads access
            
        } 
    }
    
	//Function which allows other threads to send a request the application to be terminated
    public static void setIsTimeToTerminate(boolean value) {
        // Same lock pattern as the getter. Both methods must use the same ReentrantLock instance,
        // or readers may see a stale value.
        try { 
        	
            lockTimeToTerminate.lock();            		  	//lock to prevent simultaneous access by other threads
            bTimeToTerminate = value;             		  	//change bTimeToTerminate to new value
            
        } finally { 
        	
            lockTimeToTerminate.unlock();       		  	//unlock to allow other threads access
        }   
    }
		
//***************************************************************************************************************************************************************
    
    //FLURRY ANALYTICS EVENT IDs:
	public static final int codeFree = 1;
	public static final int codeUltimate = 4;
	/**
	 * Holds one of the package codes above and starts as codeFree. It is a mutable static, so any
	 * class can switch it at runtime.
	 */
	public static int iPackage = codeFree;

	//General:
	public static String strFlurryIDTimeSpentInSession = "Total Time Spent in Session Between Resume/Pause";
	public static String strFlurryID_TORCH_MODE_FAILED = "Torch mode failed to operate";
	public static String strFlurryIDCountDownAnimationPlayed = "Countdown Animation Played";
	public static String strFlurryID_setFlashlightEnabledFailed = "setFlashlightEnabled failed to operate";
	
	//GPlay Rating Request Dialogs:
	public static String strFlurryIDShowingRateRequestDialogForFirstTime = "Showing the Rating Request Dialog for the First Time";
	public static String strFlurryIDShowingRateRequestDialogAfterPostpone = "Showing the Rating Request Dialog after the user has Postponed";
	public static String strFlurryIDUserClickedRateRequestYesButton = "User Clicked the Rating Request Yes Button";
	public static String strFlurryIDUserClickedRateRequestNoButton = "User Clicked the Rating Request No Button";
	public static String strFlurryIDUserClickedRateRequestNeverShowAgainButton = "User Clicked the Rating Request Never Show Again Button";

	
	//General Exceptions:
	public static String strFlurryIDIllegalID = "ILLEGAL ID";
	public static String strFlurryIDExceptionPlayCountdownAnimationFailed = "playCountdownAnimation() Threw Exception";
		
	//BrightestFlashlightMain Exceptions:
	public static String strFlurryIDExceptionOnCreateFailed = "onCreate() Threw Exception";
	public static String strFlurryIDExceptionEnableFlashlightFailed = "enableFlashlight() Threw Exception";
	public static String strFlurryIDExceptionDisableScreenTimeoutFailed = "disableScreenTimeout() Threw Exception";
	public static String strFlurryIDExceptionEnableScreenTimeoutFailed = "enableScreenTimeout() Threw Exception";
	public static String strFlurryIDExceptionTurnOnSoftKeysBacklightFailed = "turnOnSoftKeysBacklight() Threw Exception";
	public static String strFlurryIDExceptionTurnOffSoftKeysBacklightFailed = "turnOffSoftKeysBacklight() Threw Exception";
	public static String strFlurryIDExceptionTurnOffCameraFlashLEDFailed = "turnOffCameraFlashLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOnNotificationLEDFailed = "turnOnNotificationLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOffNotificationLEDFailed = "turnOffNotificationLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOnSamsungMomentCameraFlashLEDFailed = "turnOnSamsungMomentCameraFlashLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOffSamsungMomentCameraFlashLEDFailed = "turnOffSamsungMomentCameraFlashLED() Threw Exception";
	public static String strFlurryIDExceptionsetMotoXTAFLEDFailed = "setMotoXTAFLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOnCameraFlashLEDFailed = "turnOnCameraFlashLED() Threw Exception";
	public static String strFlurryIDExceptionTurnOnCameraFlashLEDSpecialCaseFailed = "turnOnCameraFlashLED() Special Case Threw Exception";
	public static String strFlurryIDExceptionTurnOnCameraFlashLEDOpenCameraFailed = "turnOnCameraFlashLED() Open Camera Threw Exception";
	public static String strFlurryIDExceptionTurnOnCameraFlashLEDReadFlashModeFailed = "turnOnCameraFlashLED() Read Flash Mode Threw Exception";
	public static String strFlurryIDExceptionLaunchFadeInScreenFailed = "launchFadeInScreen() Threw Exception";
	public static String strFlurryIDExceptionPlayShutdownSoundFailed = "playShutdownSound() Threw Exception";
	public static String strFlurryIDExceptionPlayStartupSoundFailed = "playStartupSound() Threw Exception";
	public static String strFlurryIDExceptionExitIfScreenOffFailed = "exitIfScreenOff() Threw Exception";
	public static String strFlurryIDExceptionGetSoftwareVersionFailed = "getSoftwareVersion() Threw Exception";
	public static String strFlurryIDExceptionSetUpVideoWidgetFailed = "setUpVideoWidget() Threw Exception";
	public static String strFlurryIDExceptionSetUpCameraPreviewFailed = "setUpCameraPreview() Threw Exception";
	public static String strFlurryIDExceptionSurfaceCreatedFailed = "surfaceCreated() Threw Exception";
	public static String strFlurryIDExceptionSurfaceChangedFailed = "surfaceChanged() Threw Exception";
	public static String strFlurryIDExceptionSurfaceDestroyedFailed = "surfaceDestroyed() Threw Exception";
	public static String strFlurryIDExceptionOnSuccessfulLoadFailed = "onSuccessfulLoad() Threw Exception";
	public static String strFlurryIDExceptionOnOpenAllocationLoadFailed = "onOpenAllocationLoad() Threw Exception";
	public static String strFlurryIDExceptionPauseMobclixAdsFailed = "pauseMobclixAds() Threw Exception";
	public static String strFlurryIDExceptionResumeMobclixAdsFailed = "resumeMobclixAds() Threw Exception";
	public static String strFlurryIDExceptionOnResumeFailed = "onResume() Threw Exception";
	public static String strFlurryIDExceptionOnPauseFailed = "onPause() Threw Exception";
	public static String strFlurryIDExceptionOnStartFailed = "onStart() Threw Exception";
	public static String strFlurryIDExceptionOnTouchEventFailed = "onTouchEvent() Threw Exception";
	public static String strFlurryIDExceptionSetMaxScreenBrightnessFailed = "setMaxScreenBrightness() Threw Exception";
	public static String strFlurryIDExceptionSetTimerFailed = "setTimer() Threw Exception";
	public static String strFlurryIDExceptionStopTimerFailed = "stopTimer() Threw Exception";
	public static String strFlurryIDExceptionRunFailed = "run() Threw Exception";
	public static String strFlurryIDExceptionStopCameraPreviewFailed = "stopCameraPreview() Threw Exception";
		
//***************************************************************************************************************************************************************
	
	//Application Flags and Variables:
	public static boolean bOnCreateThrewException = false;
	public static boolean bTimerExtended = false;
	public static boolean bUsingFlashModeOn = false;
	public static boolean bUsingTorchNoPrevSurface = false;
	public static boolean bUsingTorchNoPrevResize = false;
	public static boolean bUsingAFLED = false;
	public static boolean bUsingAFBlinkMode = false;
	public static boolean bCameraPreviewRunning = false;
	public static boolean bUsingPostOffAutofocusMode = false;
	public static boolean bSamsungGravity = false;
	public static boolean bUsingSamsungMomentDriverLED = false;
	public static boolean bUsingSetTorchAfterStartPreview = false;
	public static boolean bSuccessfullyUsingTorchMode = false;
	public static boolean bSuccessfullyUsingSetFlashlightEnabled = false;
	public static boolean bLaunchAborted = false;
	
	//Main App
	public static BrightestFlashlightMain mainApp;
	
//***************************************************************************************************************************************************************
	
	//DEBUG Flags: 
	public static boolean DEBUGFORCESHOWEULA = false;						//DEBUG FeatureFlag: If this flag is enabled then the Application EULA will be appear every launch.
	public static boolean DEBUGFORCESHOWRATINGREQUEST = false;				//DEBUG FeatureFlag: If this flag is enabled then the Application Rating Request will be appear every launch. 
	
//***************************************************************************************************************************************************************
	
	//User Preference-retrieval section: User Parameters:
	public static final String strCameraLEDValueName = "CameraLED_Enabled";
	public static final String strMuteValueName = "Muted";
	public static final String strScreenValueName = "Screen_Enabled";
	public static final String strShutdownTimeoutValueName = "Shutdown_Timeout";
	/**
	 * Value is in milliseconds: 1000 * 115 = 115000 ms. It is a long so it can take larger
	 * timeouts without int overflow.
	 */
	public static long  iAutoShutdownTimeout = 1000*115;		//115 seconds
	public static final String strOtherLightsValueName = "OtherLights_Enabled";

	//Preferences Page keys names
	public static final String strSettingsTimerKeyName = "Settings_Timer";
	public static final String strSettingsSoundKeyName = "Settings_Sound";
	public static final String strSettingsDisplayKeyName = "Settings_Display";
	
//***************************************************************************************************************************************************************
	

	//Font Size Variables:
	public static final float fPreferredControlTextSize = 40;							//preferred text size of Control Labels on Main Screen 
	/**
	 * Starts at the preferred size but is mutable. The minimum of 8 below is only a constant;
	 * nothing in this file enforces it.
	 */
	public static float fControlTextSize = fPreferredControlTextSize;					//floating point number specifying the current size of Main-Screen control label text
	public static final float fPreferredDialogTitleTextSize = 50;						//preferred text size of Dialog Titlebar Labels
	public static float fDialogTitleTextSize = fPreferredDialogTitleTextSize;			//floating point number specifying the current size of the Dialog Titlebar labels
	public static final float fMinAllowedControlTextSize = 8;							//Do not allow Control labels to be smaller than this point size to prevent illegible text
	public static final float fMinAllowedDialogTitleTextSize = 8;						//Do not allow Dialog Title labels to be smaller than this point size to prevent illegible text
	
	//Title bar Text and Icon Margins:
	public static final int iTitlebarTextRightMargins = 0;
	public static final int iTitlebarTextLeftMargins = 15;
	public static final int iTitlebarTextTopMargins = 0;
	public static final int iTitlebarTextBottomMargin = 5;
	public static final int iTitlebarIconMarginsRight = 0;
	public static final int iTitlebarIconMarginLeft = 5;
	public static final int iTitlebarIconMarginsTop = 0;
	public static final int iTitlebarIconMarginsBottom = 10;
	
	//Control Text Margins
	public static final int iControlLeftMargins = 20;							//number of pixels of Start and Stop control text from left margin
	public static final int iControlRightMargins = 0;							//number of pixels of Start and Stop control text from right margin
	public static final int iControlTopMargins = 0;								//number of pixels of Start and Stop control text from top margin
	public static final int iControlBottomMargins = 10;							//number of pixels of Start and Stop control text from bottom margin


//***************************************************************************************************************************************************************
		
	//Read from saved setting
	public static boolean ReadPreferenceBool(Activity context, String strSettingsKeyName, String strValueKeyName) {
		// Returned unchanged if the read throws, so a failed read and a stored false look the same
		// to the caller.
		boolean bReturnValue = false;
		
		 try {
			   // strSettingsKeyName names the preferences file and strValueKeyName names the key
			   // inside it. Readers and writers must pass the same pair to see each other's
			   // values.
			   SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			   bReturnValue = settings.getBoolean(strValueKeyName, false);
			   
			   Log.d("Globals",  "Read Boolean = " + bReturnValue);
			   }
		 
		 catch (Exception ex) {
			   Log.e("Globals", "ReadPreferenceBool() Failed", ex);
			   ex.printStackTrace();
			 }
		 
		return bReturnValue;								//return the read setting
	}
	
	//Read from saved setting
	public static boolean ReadPreferenceBoolWithDefault(Activity context, String strSettingsKeyName, String strValueKeyName, boolean bDefault) {
		// Starts at bDefault, so both a missing key and a failed read give back the caller's
		// default.
		boolean bReturnValue = bDefault;
		
		 try {
			   SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			   bReturnValue = settings.getBoolean(strValueKeyName, bDefault);
			   
			   Log.d("Globals",  "Read Boolean = " + bReturnValue);
			   }
		 
		 catch (Exception ex) {
			   // The log text names ReadPreferenceBool, so failures from this method and from
			   // ReadPreferenceBool share one log message.
			   Log.e("Globals", "ReadPreferenceBool() Failed", ex);
			   ex.printStackTrace();
			 }
		 
		return bReturnValue;								//return the read setting
	}
	
	
	//Read from saved setting
	public static int ReadPreferenceInt(Activity context, String strSettingsKeyName, String strValueKeyName) {
		// Returns 0 for a missing key and also on any exception, so callers cannot tell a stored 0
		// from a failure.
		int iReturnValue = 0;
		
		 try {
			   SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			   iReturnValue = settings.getInt(strValueKeyName, 0);
			   
			   Log.d("Globals",  "Read Integer = " + iReturnValue);
			   }
		 
		 catch (Exception ex) {
			   Log.e("Globals", "ReadPreferenceInt() Failed", ex);
			   ex.printStackTrace();
			 }
		 
		return iReturnValue;								//return the read setting
	}
	
//***************************************************************************************************************************************************************

	//Read from saved setting
	public static int ReadPreferenceIntWithDefault(Activity context, String strSettingsKeyName, String strValueKeyName, int iDefault) {
		// Starts at iDefault, so both a missing key and a caught exception return the default.
		int iReturnValue = iDefault;
		
		 try {
			   SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			   iReturnValue = settings.getInt(strValueKeyName, iDefault);
			   
			   Log.d("Globals",  "Read Integer = " + iReturnValue);
			   }
		 
		 catch (Exception ex) {
			   Log.e("Globals", "ReadPreferenceInt() Failed", ex);
			   ex.printStackTrace();
			 }
		 
		return iReturnValue;								//return the read setting
	}
	
//***************************************************************************************************************************************************************
	
	//Store setting
	public static void WritePreferenceBool(Activity context, String strSettingsKeyName, String strValueKeyName, boolean bValue) {
		
		 try {
			 SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			 SharedPreferences.Editor settingsEditor = settings.edit();
			 settingsEditor.putBoolean(strValueKeyName, bValue);
			 // commit() writes synchronously and returns a success boolean, which is ignored here.
			 // Calling this on the UI thread blocks until the write finishes.
			 settingsEditor.commit();
			 Log.d("Globals",  "Wrote Boolean = " + bValue);
			 
		 }
		 
		 catch (Exception ex) {
			   Log.e("Globals", "WritePreferenceBool() Failed", ex);
			   ex.printStackTrace();
			 }
	}
	
	//Store setting
	public static void WritePreferenceInt(Activity context, String strSettingsKeyName, String strValueKeyName, int iValue) {
		
		 try {
			 SharedPreferences settings = context.getSharedPreferences(strSettingsKeyName, Activity.MODE_PRIVATE);
			 SharedPreferences.Editor settingsEditor = settings.edit();
			 settingsEditor.putInt(strValueKeyName, iValue);
			 // Same synchronous commit as WritePreferenceBool; a false result is not logged.
			 settingsEditor.commit();
			 Log.d("Globals",  "Wrote Integer = " + iValue);
			 
		 }
		 
		 catch (Exception ex) {
			   Log.e("Globals", "WritePreferenceInt() Failed", ex);
			   ex.printStackTrace();

			 }
	}

//***************************************************************************************************************************************************************
	
	// Does nothing; lets callers mark a value as used to silence unused-variable warnings
	public static void suppressUnreadWarning(Object co) {
		
	}
		
//***************************************************************************************************************************************************************

	
}
