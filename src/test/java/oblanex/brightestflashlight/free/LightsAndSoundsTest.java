/*
 * Robolectric tests checking that the main activity's lights follow its lifecycle and the display
 * toggles, and that its on and off sounds follow the sound setting. Helper predicates read the
 * activity's private camera field, the latest wake lock, window attributes and notification 1 to
 * decide whether each light is on. A create listener set before each test collects the shadow of
 * every MediaPlayer made, and soundsPlayed drains that list, so each call sees only players made
 * since the previous call.
 */
package oblanex.brightestflashlight.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightsAndSoundsTest
{
	/**
	 * JUnit makes a new test object per method, so this list starts empty in each test.
	 */
	private final List<ShadowMediaPlayer> mPlayers = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void registerSounds()
	{
		// Each sound source gets media info of 1000 ms duration and 0 ms preparation delay, keyed
		// by an android.resource URI of package name plus resource id, so shadow players given
		// those sources have info to work with.
		for (final int iSound : new int[] { R.raw.brightestflashlighton, R.raw.brightestflashlightoff })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://oblanex.brightestflashlight.free/" + iSound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener()
		{
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow)
			{
				mPlayers.add(shadow);
			}
		});
	}

	/** The sounds that were started, in order, from the players made since the last call. */
	private List<Integer> soundsPlayed()
	{
		List<Integer> sounds = new ArrayList<Integer>();
		// Any player whose state is not PREPARED counts as played, in creation order; a player
		// prepared but never started is skipped.
		for (ShadowMediaPlayer player : mPlayers)
			if (player.getState() != ShadowMediaPlayer.State.PREPARED)
				sounds.add(player.getSourceResId());
		// Clearing makes the next call report only players created after this one.
		mPlayers.clear();
		return sounds;
	}

	private static Camera camera(AppUnderTest app)
	{
		// Private field read by reflection; the pause test shows it is null once the activity has
		// released the camera.
		return ReflectionHelpers.getField(app.activity, "mCamera");
	}

	private static boolean torchOn(AppUnderTest app)
	{
		Camera camera = camera(app);
		// All three conditions must hold: a held camera, a running preview and torch flash mode.
		return camera != null && shadowOf(camera).isPreviewing()
				&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	private static boolean screenLit(AppUnderTest app)
	{
		return ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld()
				&& app.activity.getWindow().getAttributes().screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
	}

	private static boolean otherLightsOn(AppUnderTest app)
	{
		NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		boolean bLED = notification != null && (notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0;
		boolean bKeys = app.activity.getWindow().getAttributes().buttonBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		// The LED and the key backlight must agree; a mismatch fails the test here instead of
		// returning either value.
		assertEquals(bLED, bKeys);
		return bLED;
	}

	@Test
	public void theDefaultLightsGoOnAtResumeAndOffAtPause()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		Camera camera = camera(app);
		assertTrue(torchOn(app));
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertNotNull(shadowOf(camera).getPreviewDisplay());
		assertFalse(screenLit(app));
		assertTrue(otherLightsOn(app));
		assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		app.controller.pause();
		assertNull(camera(app));
		// The saved reference is needed because camera(app) now returns null.
		assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
		assertFalse(otherLightsOn(app));
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, app.activity.getWindow().getAttributes().screenBrightness, 0f);

		app.controller.resume();
		assertTrue(torchOn(app));
	}

	@Test
	public void theCameraGetsThePreviewSurfaceOnceItIsCreated() throws Exception
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		Camera camera = camera(app);
		// Clearing it first lets the assertSame below prove that the surfaceCreated callbacks, not
		// startup, set the display.
		camera.setPreviewDisplay(null);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) app.activity.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertSame(holder, shadowOf(camera).getPreviewDisplay());
	}

	@Test
	public void eachDisplayToggleSwitchesItsLightAtOnceAndIsStoredForTheNextStart()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		app.openSettings();
		app.tap(SettingsCategoriesUI.class, 407);

		app.tap(DisplaySettingsUI.class, 5);                  // Camera LED off
		assertFalse(torchOn(app));
		app.tap(DisplaySettingsUI.class, 6);                  // Screen on
		assertTrue(screenLit(app));
		app.tap(DisplaySettingsUI.class, 7);                  // Other lights off
		assertFalse(otherLightsOn(app));
		// Read with default true, so false proves the toggle was written rather than defaulted.
		assertFalse(Globals.ReadPreferenceBoolWithDefault(app.activity, "Settings_Display", "OtherLights_Enabled", true));
		app.stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A fresh start must pick up all three stored choices.
		app = new AppUnderTest();
		assertFalse(torchOn(app));
		assertTrue(screenLit(app));
		assertFalse(otherLightsOn(app));

		app.openSettings();
		app.tap(SettingsCategoriesUI.class, 407);
		app.tap(DisplaySettingsUI.class, 5);
		assertTrue(torchOn(app));
		app.tap(DisplaySettingsUI.class, 6);
		assertFalse(screenLit(app));
		app.tap(DisplaySettingsUI.class, 7);
		assertTrue(otherLightsOn(app));
		// Default false here, so true again proves the value was stored.
		assertTrue(Globals.ReadPreferenceBoolWithDefault(app.activity, "Settings_Display", "OtherLights_Enabled", false));
	}

	@Test
	public void theOnAndOffSoundsPlayUnlessSoundIsMuted()
	{
		AppUnderTest app = AppUnderTest.startAccepted();
		app.stop();
		// One full start and stop plays the on sound, then the off sound.
		assertEquals(List.of(R.raw.brightestflashlighton, R.raw.brightestflashlightoff), soundsPlayed());

		app = new AppUnderTest();
		app.openSettings();
		app.tap(SettingsCategoriesUI.class, 405);
		app.tap(SoundSettingsUI.class, 705);                  // Silent mode
		app.stop();
		// Muting came after this run's on sound had played, so only its off sound is suppressed.
		assertEquals(List.of(R.raw.brightestflashlighton), soundsPlayed());

		new AppUnderTest().stop();
		// The next start reads the stored mute setting, so neither sound plays.
		assertTrue(soundsPlayed().isEmpty());
	}
}
