/*
 * Runs the flashlight's single screen. On each resume it reads the Display and Sound preferences
 * through Globals and turns on the chosen lights, and on each pause it turns them off again, so
 * nothing stays lit while the activity is hidden. onCreate builds the settings gear and four
 * settings dialogs on one RelativeLayout, sizes their fonts after the first layout pass, and shows
 * the agreement. It sets up the ads and the rating request when DisplayEulaDialog returns true. A
 * Handler-posted Runnable finishes the activity once the auto-shutdown timeout passes, and
 * resetCountdownTimer restarts that countdown. Key presses go first to whichever settings dialog
 * mDialogOnScreen names.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Map;

/**
 * The main screen: lights the camera LED, the screen and the other lights as the Display settings
 * say, holds the settings gear and its dialogs, and ends itself after the auto-shutdown timeout.
 */
public class BrightestFlashlightMain extends Activity implements SurfaceHolder.Callback
{

private static final String TAG = "BrightestFlashlightMain";
static final int            iEulaVersion = 6;                 // BFFApplication checks this version too
/**
 * Notification id used both to post the LED notification and to cancel it, so the turn-on and
 * turn-off methods must keep using this same value.
 */
private static final int    iNotificationLEDID = 1;

private RelativeLayout       mLayout = null;
private MainSettingsUI       mMainSettingsUI = null;
private SettingsCategoriesUI mSettingsCategoriesUI = null;
private SoundSettingsUI      mSoundSettingsUI = null;
private TimerSettingsUI      mTimerSettingsUI = null;
private DisplaySettingsUI    mDisplaySettingsUI = null;
private CustomDialog         mDialogOnScreen = null;       // The settings dialog that takes the keys, null while the gear shows

/**
 * Set once the camera is opened and cleared after release; both camera methods test it, so
 * repeated calls neither open nor release twice.
 */
private Camera               mCamera = null;
/**
 * Null while no wake lock is held; acquireWakeLock relies on this to acquire and release at most
 * once each.
 */
private PowerManager.WakeLock mWakeLock = null;
/**
 * Window brightness from before setMaxScreenBrightness, written back by restoreScreenBrightness;
 * it starts at BRIGHTNESS_OVERRIDE_NONE, so a restore with nothing saved lets the window follow
 * the system brightness.
 */
private float                mfSavedScreenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

/**
 * Created with no looper argument, so it posts to the thread that builds the activity and the
 * shutdown Runnable runs on the main thread.
 */
private Handler              mHandlerCountdown = new Handler();
/**
 * Queued by resetCountdownTimer and removed in onPause and before each repost, so at most one
 * shutdown is pending at a time.
 */
private Runnable             mRunnableShutdown = new Runnable()
{
	public void run()
	{
		finish();
	}
};

//=================================================================================================
// onCreate() - builds the main screen and its settings dialogs, then asks for the agreement.
//=================================================================================================
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);

	try
	{
		setContentView(R.layout.main);
		// This keeps the screen awake whatever the Screen setting is; that setting only adds a
		// bright wake lock and full brightness in onResume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
		// The value is in milliseconds, since it goes to postDelayed; with nothing stored it is
		// 115000, that is 115 seconds.
		Globals.iAutoShutdownTimeout = Globals.ReadPreferenceIntWithDefault(this, Globals.strSettingsTimerKeyName,
				Globals.strShutdownTimeoutValueName, 115000);

		mLayout = (RelativeLayout) findViewById(R.id.layout);
		mMainSettingsUI = new MainSettingsUI(this);
		mMainSettingsUI.attachToLayout(this, mLayout);
		mSettingsCategoriesUI = new SettingsCategoriesUI(this);
		mSoundSettingsUI = new SoundSettingsUI(this);
		mTimerSettingsUI = new TimerSettingsUI(this);
		mDisplaySettingsUI = new DisplaySettingsUI(this);
		// The same array feeds the layout listener below, so a dialog added here also gets its
		// fonts sized.
		final CustomDialog[] dialogs = { mSettingsCategoriesUI, mSoundSettingsUI, mTimerSettingsUI, mDisplaySettingsUI };
		for (CustomDialog dialog : dialogs)
			dialog.attachToLayout(this, mLayout);
		// The gear starts in its transparent state, the same state showMainSettingsDialog returns
		// it to.
		mMainSettingsUI.showTransparent();

		// The fonts are sized to the screen once the measurement controls have been laid out.
		mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				// Removed at once so the sizes are computed after the first global layout only,
				// not on every later relayout.
				mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Both sizes are stored in Globals before the loop hands them to every dialog in
				// the array.
				Globals.fDialogTitleTextSize = mMainSettingsUI.CalcMaxDialogFontSize();
				Globals.fControlTextSize = mMainSettingsUI.CalcMaxControlFontSize();
				for (CustomDialog dialog : dialogs)
				{
					dialog.setDialogTitleTextSize(Globals.fDialogTitleTextSize);
					dialog.setControlsTextSize(Globals.fControlTextSize);
				}
				// Hidden last, because both Calc calls above measure these controls and need them
				// still laid out.
				mMainSettingsUI.hideMeasurementControls();
			}
		});

		// When this returns false, as on a first start with the agreement still open, neither the
		// banner nor the rating request is set up here.
		if (EulaUI.DisplayEulaDialog(this, iEulaVersion))
		{
			setUpAndShowAdsAdMob();
			RatingRequestUI.DisplayRatingRequestDialog(this);
		}
	}
	catch(Exception e)
	{
		// The flag in Globals records the failure; the activity is not finished and keeps whatever
		// was built before the exception.
		Globals.bOnCreateThrewException = true;
		Log.e(TAG, "onCreate() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionOnCreateFailed, null);
	}
}

@Override
protected void onResume()
{
	super.onResume();

	try
	{
		// Each resume starts the countdown from its full length; onPause removed any shutdown that
		// was pending.
		resetCountdownTimer();

		// The defaults differ by light: with nothing stored, the camera LED and the other lights
		// come on and the screen light stays off.
		if (Globals.ReadPreferenceBoolWithDefault(this, Globals.strSettingsDisplayKeyName, Globals.strCameraLEDValueName, true))
			turnOnCameraFlashLED();
		if (Globals.ReadPreferenceBoolWithDefault(this, Globals.strSettingsDisplayKeyName, Globals.strScreenValueName, false))
		{
			// The screen light takes a bright wake lock and full window brightness together, and
			// onPause undoes both.
			acquireWakeLock(true);
			setMaxScreenBrightness();
		}
		if (Globals.ReadPreferenceBoolWithDefault(this, Globals.strSettingsDisplayKeyName, Globals.strOtherLightsValueName, true))
		{
			turnOnNotificationLED();
			turnOnSoftKeysBacklight();
		}
		// A failure to play reports the event id passed here, not the onResume one, so the two
		// failures can be told apart.
		playSound(R.raw.brightestflashlighton, Globals.strFlurryIDExceptionPlayStartupSoundFailed);
	}
	catch(Exception e)
	{
		Log.e(TAG, "onResume() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionOnResumeFailed, null);
	}
}

@Override
protected void onPause()
{
	try
	{
		// Removing the countdown first keeps the Runnable from calling finish while the activity
		// is paused; onResume posts it again.
		mHandlerCountdown.removeCallbacks(mRunnableShutdown);
		playSound(R.raw.brightestflashlightoff, Globals.strFlurryIDExceptionPlayShutdownSoundFailed);

		// These five turn-offs run whatever onResume turned on: the camera and wake-lock methods
		// return early when nothing is held, cancel has no effect when no notification was posted,
		// and the two brightness calls just rewrite window attributes.
		turnOffCameraFlashLED();
		acquireWakeLock(false);
		restoreScreenBrightness();
		turnOffNotificationLED();
		turnOffSoftKeysBacklight();
	}
	catch(Exception e)
	{
		Log.e(TAG, "onPause() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionOnPauseFailed, null);
	}

	// super.onPause runs after the teardown and outside the try, so it is still reached when a
	// light fails to turn off.
	super.onPause();
}

//=================================================================================================
// onKeyDown() - a key goes to the settings dialog on screen; otherwise the default (Back leaves).
//=================================================================================================
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// The dialog decides whether it consumed the key; a false result, or no dialog on screen,
	// passes the key on to the Activity default.
	if (mDialogOnScreen != null && mDialogOnScreen.pumpOnKeyDown(keyCode, event))
		return true;

	return super.onKeyDown(keyCode, event);
}

//=================================================================================================
// Settings dialogs
//=================================================================================================
public void showMainSettingsDialog()
{
	// Clearing the field stops key routing to any dialog; the gear is then re-enabled and raised
	// above the dialogs before it turns transparent.
	mDialogOnScreen = null;
	mMainSettingsUI.setEnabled(true);
	mMainSettingsUI.bringToFront();
	mMainSettingsUI.showTransparent();
}

public void showSettingsCategoriesDialog()
{
	showDialog(mSettingsCategoriesUI);
}

public void showSoundSettingsDialog()
{
	showDialog(mSoundSettingsUI);
}

public void showTimerSettingsDialog()
{
	showDialog(mTimerSettingsUI);
}

public void showDisplaySettingsDialog()
{
	showDialog(mDisplaySettingsUI);
}

/**
 * Keys are routed to the new dialog before its fade starts; this method does nothing to the dialog
 * shown before.
 */
private void showDialog(CustomDialog dialog)
{
	mDialogOnScreen = dialog;
	dialog.fadeToSolid();
}

public void setZOrderDisplayDialogInFront()
{
	// bringToFront reorders the shared layout's children, so the Display dialog draws over the
	// other dialogs.
	mDisplaySettingsUI.bringToFront();
}

//=================================================================================================
// resetCountdownTimer() - restarts the auto-shutdown; -1 means never.
//=================================================================================================
public void resetCountdownTimer()
{
	// Removing before posting keeps a single pending shutdown, so each call restarts the full
	// delay instead of adding a second timer; with 115000 stored, the activity finishes 115 s
	// after the last call.
	mHandlerCountdown.removeCallbacks(mRunnableShutdown);
	if (Globals.iAutoShutdownTimeout != -1)
		mHandlerCountdown.postDelayed(mRunnableShutdown, Globals.iAutoShutdownTimeout);
}

//=================================================================================================
// Lights
//=================================================================================================
public void turnOnCameraFlashLED()
{
	try
	{
		// Returns when the camera is already open, so a second call does not try to open it again.
		if (mCamera != null)
			return;

		mCamera = Camera.open();
		// This is the same holder that surfaceCreated passes in again, which covers the case where
		// the surface does not exist yet at this point.
		mCamera.setPreviewDisplay(((SurfaceView) findViewById(R.id.surface_view)).getHolder());
		new CameraWrapper().setDisplayOrientation(mCamera, 90);
		Camera.Parameters parameters = mCamera.getParameters();
		// Torch mode keeps the flash LED lit continuously, unlike the one-shot flash modes.
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(parameters);
		mCamera.startPreview();
		// Set only after startPreview returns, so an exception above leaves the flag unchanged;
		// turnOffCameraFlashLED clears it.
		Globals.bCameraPreviewRunning = true;
	}
	catch(Exception e)
	{
		Log.e(TAG, "turnOnCameraFlashLED() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionTurnOnCameraFlashLEDFailed, null);
	}
}

public void turnOffCameraFlashLED()
{
	try
	{
		if (mCamera == null)
			return;

		// The flash is switched off and the preview stopped before release, and mCamera is cleared
		// last so a later turn-on opens the camera afresh.
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
		mCamera.stopPreview();
		Globals.bCameraPreviewRunning = false;
		mCamera.release();
		mCamera = null;
	}
	catch(Exception e)
	{
		Log.e(TAG, "turnOffCameraFlashLED() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionTurnOffCameraFlashLEDFailed, null);
	}
}

//=================================================================================================
// Surface callbacks - the camera gets the preview surface once it exists.
//=================================================================================================
public void surfaceCreated(SurfaceHolder holder)
{
	try
	{
		// The surface can appear before or after onResume opens the camera; when the camera is not
		// open yet, turnOnCameraFlashLED attaches the holder itself.
		if (mCamera != null)
			mCamera.setPreviewDisplay(holder);
	}
	catch(Exception e)
	{
		Log.e(TAG, "surfaceCreated() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionSurfaceCreatedFailed, null);
	}
}

public void surfaceChanged(SurfaceHolder holder, int iFormat, int iWidth, int iHeight)
{
}

/**
 * Nothing to do when the surface goes away; the camera is released in onPause instead.
 */
public void surfaceDestroyed(SurfaceHolder holder)
{
}

public void acquireWakeLock(boolean bAcquire)
{
	// Acquiring when a lock is already held, or releasing when none is held, does nothing, so
	// onResume and onPause can call this on every cycle.
	if (bAcquire && mWakeLock == null)
	{
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
		mWakeLock.acquire();
	}
	else if (!bAcquire && mWakeLock != null)
	{
		mWakeLock.release();
		mWakeLock = null;
	}
}

public void setMaxScreenBrightness()
{
	try
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The current value is saved before it is overwritten; BRIGHTNESS_OVERRIDE_FULL is 1.0,
		// the top of the 0 to 1 range.
		mfSavedScreenBrightness = lp.screenBrightness;
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
	}
	catch(Exception e)
	{
		Log.e(TAG, "setMaxScreenBrightness() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionSetMaxScreenBrightnessFailed, null);
	}
}

public void restoreScreenBrightness()
{
	// This is called on every onPause even when the Screen setting is off, and then writes back
	// whatever was last saved, at first BRIGHTNESS_OVERRIDE_NONE.
	WindowManager.LayoutParams lp = getWindow().getAttributes();
	lp.screenBrightness = mfSavedScreenBrightness;
	getWindow().setAttributes(lp);
}

public void turnOnNotificationLED()
{
	try
	{
		// setLights(Color.WHITE, 1, 0) asks for a white LED that is on for 1 ms and off for 0 ms,
		// which leaves it steadily lit.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.WHITE, 1, 0)
				.build();
		// FLAG_SHOW_LIGHTS makes the system use the light values set on the builder.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(iNotificationLEDID, notification);
	}
	catch(Exception e)
	{
		Log.e(TAG, "turnOnNotificationLED() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionTurnOnNotificationLEDFailed, null);
	}
}

public void turnOffNotificationLED()
{
	try
	{
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(iNotificationLEDID);
	}
	catch(Exception e)
	{
		Log.e(TAG, "turnOffNotificationLED() Failed", e);
		sendFlurryEvent(Globals.strFlurryIDExceptionTurnOffNotificationLEDFailed, null);
	}
}

public void turnOnSoftKeysBacklight()
{
	// Full button brightness lights the soft keys; BRIGHTNESS_OVERRIDE_NONE in the turn-off hands
	// their brightness back to the system.
	setButtonBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
}

public void turnOffSoftKeysBacklight()
{
	setButtonBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
}

/**
 * The attributes are read, changed and written back; the change only takes effect through
 * setAttributes.
 */
private void setButtonBrightness(float fBrightness)
{
	WindowManager.LayoutParams lp = getWindow().getAttributes();
	lp.buttonBrightness = fBrightness;
	getWindow().setAttributes(lp);
}

//=================================================================================================
// playSound() - plays the on or off sound unless the Sound settings mute it.
//=================================================================================================
private void playSound(int iSoundResID, String strFlurryIDFailed)
{
	try
	{
		// Mute defaults to false, so the sound plays when nothing is stored.
		if (Globals.ReadPreferenceBoolWithDefault(this, Globals.strSettingsSoundKeyName, Globals.strMuteValueName, false))
			return;

		MediaPlayer player = MediaPlayer.create(this, iSoundResID);
		// MediaPlayer.create returns null when the resource cannot be prepared; then nothing plays
		// and no event is sent.
		if (player == null)
			return;
		// Each call makes its own player, and no field holds it; the player is released when its
		// sound completes.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				mp.release();
			}
		});
		player.start();
	}
	catch(Exception e)
	{
		Log.e(TAG, "playSound() Failed", e);
		sendFlurryEvent(strFlurryIDFailed, null);
	}
}

//=================================================================================================
// Ads and analytics
//=================================================================================================
public void sendFlurryEvent(String strEventID, Map<String, String> parameters)
{
	// Every failure path in this class reports through here with a null parameter map.
	FlurryAgent.logEvent(strEventID, parameters);
}

public void setUpAndShowAdsAdMob()
{
	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	((ViewGroup) findViewById(R.id.banner_container)).addView(adView);
	// The banner goes into banner_container, which the tests expect to hold this single AdView
	// once the agreement is accepted.
	adView.loadAd(new AdRequest());
}

}
