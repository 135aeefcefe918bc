/*
 * Drives the flashlight app through AppUnderTest to check the first-start agreement and location
 * notice, the banner, the settings dialogs by touch and by D-pad, the auto-shutdown timer and the
 * rating request. Shared preferences carry state from one start to the next within a test, so
 * several tests stop one app and build another to see what a later start does. Time passes by
 * idling the main looper, so a timeout of minutes runs at once.
 */
package oblanex.brightestflashlight.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.millennialmedia.MMSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static oblanex.brightestflashlight.free.AppUnderTest.dialogOnScreen;
import static oblanex.brightestflashlight.free.AppUnderTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrightestFlashlightMainTest
{
	/**
	 * View id of a dialog's return icon, which leads back one level.
	 */
	private static final int iReturnIconID = 101;

	private static boolean agreementAccepted(AppUnderTest app)
	{
		// Reads the preference file named for agreement version 6, the value of iEulaVersion in
		// the activity; changing that constant means changing this name too.
		return app.activity.getSharedPreferences("EulaAcceptanceVersion6", 0).getBoolean("EulaAccepted", false);
	}

	private static ViewGroup banner(AppUnderTest app)
	{
		return (ViewGroup) app.activity.findViewById(R.id.banner_container);
	}

	@Test
	public void firstStartShowsTheAgreementAndAcceptingItAndTheLocationNoticePutsTheBannerUp()
	{
		AppUnderTest app = new AppUnderTest();
		AlertDialog agreement = dialogOnScreen();
		assertTrue(shadowOf(agreement).getMessage().toString().startsWith("End-User License Agreement"));
		// Before any answer the banner container is empty, since the ads wait on the agreement.
		assertEquals(0, banner(app).getChildCount());

		app.answer(DialogInterface.BUTTON_POSITIVE);
		AlertDialog notice = dialogOnScreen();
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("Location Notice"));
		// Accepting the agreement stores nothing yet while the location notice is still open.
		assertFalse(agreementAccepted(app));

		app.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(agreementAccepted(app));
		assertEquals(1, banner(app).getChildCount());
		assertTrue(banner(app).getChildAt(0) instanceof AdView);
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void refusingTheAgreementOrTheNoticeEndsTheApp()
	{
		AppUnderTest app = new AppUnderTest();
		app.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.activity.isFinishing());
		assertFalse(agreementAccepted(app));

		app = new AppUnderTest();
		app.answer(DialogInterface.BUTTON_POSITIVE);
		app.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.activity.isFinishing());
		assertFalse(agreementAccepted(app));

		app = new AppUnderTest();
		// Cancelling the dialog instead of pressing a button also ends the app.
		dialogOnScreen().cancel();
		idle(0);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void outsideEnglishAndTheUSAcceptingTheAgreementIsEnough()
	{
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			AppUnderTest app = new AppUnderTest();
			app.answer(DialogInterface.BUTTON_POSITIVE);
			// With a German default locale no location notice follows, and the one accept stores
			// the agreement.
			assertNull(dialogOnScreen());
			assertTrue(agreementAccepted(app));
			assertEquals(1, banner(app).getChildCount());
		}
		finally
		{
			// Restored in finally so the changed locale does not leak into later tests when an
			// assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aSecondStartShowsNoAgreementAndPutsTheBannerUp()
	{
		// The acceptance stored by the first app makes the second start skip the agreement dialog.
		AppUnderTest.startAccepted().stop();

		AppUnderTest app = new AppUnderTest();
		assertNull(dialogOnScreen());
		assertEquals(1, banner(app).getChildCount());
	}

	@Test
	public void theAppStartsTheAdSDKOnceTheAgreementIsAccepted()
	{
		// Resets the SDK's static flag and reruns the application's onCreate, which must not start
		// the SDK before acceptance.
		ReflectionHelpers.setStaticField(MMSDK.class, "initialized", false);
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(MMSDK.isInitialized());

		AppUnderTest.startAccepted().stop();
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(MMSDK.isInitialized());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onceLaidOutTheDialogsTakeTheLargestTitleAndLabelSizesThatFitTheScreen()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		Class<?>[] dialogs = { SettingsCategoriesUI.class, SoundSettingsUI.class, TimerSettingsUI.class, DisplaySettingsUI.class };
		for (Class<?> type : dialogs)
		{
			CustomDialog dialog = app.screenPart(type.asSubclass(CustomDialog.class));
			// With native graphics the layout yields 50 px titles and 40 px labels, and each of
			// the four dialogs must get them.
			assertEquals(50f, dialog.m_TextTitlebar.getTextSize(), 0f);
			assertEquals(40f, dialog.getTopLeftChildControl().mTextLabel.getTextSize(), 0f);
		}
	}

	@Test
	public void theGearOpensTheCategoriesAndEachCategoryOpensItsDialogAndComesBackByTouch()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		MainSettingsUI gear = app.screenPart(MainSettingsUI.class);
		app.tap(gear.mViewSettingsIcon);
		assertNull(app.settingsOnScreen());
		app.tap(gear.mViewSettingsIcon);
		assertTrue(app.settingsOnScreen() instanceof SettingsCategoriesUI);

		// 405, 406 and 407 are the category rows for sound, timer and display, in the order of the
		// dialogs array below.
		int[] categoryIDs = { 405, 406, 407 };
		Class<?>[] dialogs = { SoundSettingsUI.class, TimerSettingsUI.class, DisplaySettingsUI.class };
		for (int i = 0; i < categoryIDs.length; i++)
		{
			app.tap(SettingsCategoriesUI.class, categoryIDs[i]);
			assertSame(dialogs[i], app.settingsOnScreen().getClass());
			// Each dialog's return icon leads back to the categories, and the one on the
			// categories leads back to the gear.
			app.tap(app.settingsOnScreen().getClass(), iReturnIconID);
			assertTrue(app.settingsOnScreen() instanceof SettingsCategoriesUI);
		}

		app.tap(SettingsCategoriesUI.class, iReturnIconID);
		assertNull(app.settingsOnScreen());
		// After a full close, reopening still takes two taps.
		app.tap(gear.mViewSettingsIcon);
		app.tap(gear.mViewSettingsIcon);
		assertTrue(app.settingsOnScreen() instanceof SettingsCategoriesUI);
	}

	@Test
	public void theDPadWalksTheCategoriesAndBackLeavesEachDialog()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		app.openSettings();

		// Down moves the focus one row further each time, as the last row keeps it; in each dialog
		// the first Up focuses its return icon.
		Class<?>[] dialogs = { SoundSettingsUI.class, TimerSettingsUI.class, DisplaySettingsUI.class };
		for (Class<?> dialog : dialogs)
		{
			app.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			assertSame(dialog, app.settingsOnScreen().getClass());
			app.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
			assertTrue(app.settingsOnScreen() instanceof SettingsCategoriesUI);
		}

		// The first Back closes the categories back to the gear; the second reaches the activity
		// and finishes it.
		app.press(KeyEvent.KEYCODE_BACK);
		assertNull(app.settingsOnScreen());
		assertFalse(app.activity.isFinishing());
		app.press(KeyEvent.KEYCODE_BACK);
		assertTrue(app.activity.isFinishing());
	}

	private static int storedTimeout(AppUnderTest app)
	{
		return app.activity.getSharedPreferences("Settings_Timer", 0).getInt("Shutdown_Timeout", 0);
	}

	@Test
	public void theAppEndsAfterTheTimerChoiceWithoutATouchAndTheChoiceIsStored()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		// With the default 115000 ms, the app is still running at 110 s and finished by 116 s.
		idle(110);
		assertFalse(app.activity.isFinishing());
		idle(6);
		assertTrue(app.activity.isFinishing());

		app = new AppUnderTest();
		app.openSettings();
		app.tap(SettingsCategoriesUI.class, 406);
		app.tap(TimerSettingsUI.class, 6);      // 10 minutes
		// 10 minutes is stored as 595000 ms, that is 9 min 55 s; the next start reads it, so the
		// app is still running at 590 s and finished by 596 s.
		assertEquals(595000, storedTimeout(app));
		app.stop();

		app = new AppUnderTest();
		idle(590);
		assertFalse(app.activity.isFinishing());
		idle(6);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void withTheTimerAtNeverTheAppStays()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		app.openSettings();
		app.tap(SettingsCategoriesUI.class, 406);
		app.tap(TimerSettingsUI.class, 7);      // Never
		// Never stores -1, which resetCountdownTimer does not post, so an hour of idling finishes
		// nothing.
		assertEquals(-1, storedTimeout(app));
		idle(3600);
		assertFalse(app.activity.isFinishing());
	}

	/** Starts the app again and again; returns the start that shows the rating request. */
	private static AppUnderTest startUntilRatingRequest(int iMaxStarts)
	{
		for (int i = 1; i <= iMaxStarts; i++)
		{
			AppUnderTest app = new AppUnderTest();
			AlertDialog dialog = dialogOnScreen();
			if (dialog != null)
			{
				// The request must show exactly on the last allowed start; a dialog on any earlier
				// start fails here.
				assertEquals(i, iMaxStarts);
				assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
				return app;
			}
			// A start without the request is stopped before the next one is built.
			app.stop();
		}
		return null;
	}

	@Test
	public void theRatingRequestShowsOnTheTenthStartAndYesOpensTheStore()
	{
		// After one accepted start, the request must show on exactly the tenth start that follows.
		AppUnderTest.startAccepted().stop();
		AppUnderTest app = startUntilRatingRequest(10);
		assertNotNull(app);

		app.answer(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Yes opens the store page for this package and finishes the app, and twenty later starts
		// show no request.
		assertEquals("market://details?id=oblanex.brightestflashlight.free", intent.getDataString());
		assertTrue(app.activity.isFinishing());
		app.stop();
		assertNull(startUntilRatingRequest(20));
	}

	@Test
	public void yesWithNoAppForTheStoreLeavesTheAppRunning()
	{
		AppUnderTest.startAccepted().stop();
		AppUnderTest app = startUntilRatingRequest(10);
		// checkActivities(true) makes starting an intent that no activity handles fail, so Yes
		// finds no store app and the app keeps running.
		shadowOf(app.activity.getApplication()).checkActivities(true);
		app.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void laterAsksAgainTenStartsOnAndNeverStopsAsking()
	{
		AppUnderTest.startAccepted().stop();
		AppUnderTest app = startUntilRatingRequest(10);
		app.answer(DialogInterface.BUTTON_NEUTRAL);
		assertNull(dialogOnScreen());
		assertFalse(app.activity.isFinishing());
		app.stop();

		// After Later, ten starts show nothing and the eleventh shows the request again.
		app = startUntilRatingRequest(11);
		assertNotNull(app);
		// The negative button ends the asking: twenty further starts show no request.
		app.answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(dialogOnScreen());
		app.stop();
		assertNull(startUntilRatingRequest(20));
	}
}
