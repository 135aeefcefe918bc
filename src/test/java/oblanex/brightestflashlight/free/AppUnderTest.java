package oblanex.brightestflashlight.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: starts the main activity, answers its dialogs, taps views on the
 * screen and presses keys.
 */
class AppUnderTest
{
	final ActivityController<BrightestFlashlightMain> controller;
	final BrightestFlashlightMain activity;

	AppUnderTest()
	{
		// setup runs create, start and resume. idle(0) then runs the tasks they posted, such as
		// the layout listener.
		controller = Robolectric.buildActivity(BrightestFlashlightMain.class).setup();
		activity = controller.get();
		idle(0);
	}

	/** The first start: the agreement and the location notice are accepted through their dialogs. */
	static AppUnderTest startAccepted()
	{
		AppUnderTest app = new AppUnderTest();
		// The first answer is for the agreement and the second for the location notice. This
		// relies on a locale that shows both dialogs.
		app.answer(DialogInterface.BUTTON_POSITIVE);
		app.answer(DialogInterface.BUTTON_POSITIVE);
		return app;
	}

	static void idle(int iSeconds)
	{
		// idleFor advances the clock, so delayed tasks such as the auto-shutdown run once their
		// time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(iSeconds));
	}

	static AlertDialog dialogOnScreen()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed. It counts only while it is showing.
		return (dialog != null && dialog.isShowing()) ? dialog : null;
	}

	void answer(int iButton)
	{
		// This fails with a NullPointerException when no dialog is showing.
		dialogOnScreen().getButton(iButton).performClick();
		idle(0);
	}

	void stop()
	{
		// pause runs first, so the lights and the camera are released as on a real exit.
		controller.pause().stop().destroy();
	}

	<T extends View> T screenPart(Class<T> type)
	{
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (type.isInstance(layout.getChildAt(i)))
				return type.cast(layout.getChildAt(i));
		return null;
	}

	/** Touches the middle of the view and lifts, then lets the fades run. */
	void tap(View view)
	{
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// These are window coordinates of the centre. The events go to the decor view, so normal
		// hit-testing finds the view.
		float x = location[0] + view.getWidth() / 2f;
		float y = location[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View screen = activity.getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// One second lets the fades finish before the next step.
		idle(1);
	}

	/** Taps the row or icon with the given id in the settings dialog of the given type. */
	void tap(Class<? extends CustomDialog> dialog, int iViewID)
	{
		tap(screenPart(dialog).findViewById(iViewID));
	}

	void press(int... keyCodes)
	{
		for (int keyCode : keyCodes)
		{
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			// Each key gets one second for any fade it starts.
			idle(1);
		}
	}

	/** Taps the gear twice: to solid, then to the settings categories. */
	void openSettings()
	{
		MainSettingsUI gear = screenPart(MainSettingsUI.class);
		tap(gear.mViewSettingsIcon);
		tap(gear.mViewSettingsIcon);
	}

	/** The dialog that shows on the screen now, or null when the gear shows. */
	CustomDialog settingsOnScreen()
	{
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof CustomDialog && ((CustomDialog) layout.getChildAt(i)).mState == CustomDialog.State.SOLID)
				return (CustomDialog) layout.getChildAt(i);
		return null;
	}
}
