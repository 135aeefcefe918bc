/*
 * Tests the ad library's view against a local ad server that is started on a fixed port before
 * each test and stopped after it. The server records each request's parameters, and the tests
 * check those parameters, the page loaded into the view, link handling, refresh timing and the
 * config values. The library's singletons are reset by reflection first, so every test builds a
 * fresh instance. adRequest and pageIn poll in 50 ms steps, up to 100 times, because the download
 * runs off the main thread while Robolectric's main looper is driven by hand.
 */
package com.brasavo.onlineHapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.brasavo.adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineHAPITest {
	private AdServer adServer;
	private Activity activity;

	@Before
	public void startAdServer() throws Exception {
		// The library keeps its first activity and settings; each test starts it anew.
		ReflectionHelpers.setStaticField(OnlineHAPI.class, "instance", null);
		ReflectionHelpers.setStaticField(ConfigReader.class, "instance", null);
		adServer = AdServer.start(AdServer.PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopAdServer() throws Exception {
		BrasavoScheduler.getInstance().scheduleTask(null, 0);
		adServer.stop();
	}

	/** Waits, up to five seconds, until the stand-in has served the given number of ads. */
	private Map<String, String> adRequest(int number) throws InterruptedException {
		for (int i = 0; i < 100 && adServer.adRequests().size() < number; i++) {
			Thread.sleep(50);
		}
		// Requests count from 1, so adRequest(2) returns the second one served; when too few
		// arrive, the message names the count that was reached.
		assertTrue("ad requests: " + adServer.adRequests().size(), adServer.adRequests().size() >= number);
		return adServer.adRequests().get(number - 1);
	}

	private static String pageIn(BrasavoAdView view) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			// The main looper is idled on each try because the page is loaded into the view only
			// when queued main-thread work runs; without this the last load would stay null.
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(view).getLastLoadDataWithBaseURL() != null) {
				return shadowOf(view).getLastLoadDataWithBaseURL().data;
			}
			Thread.sleep(50);
		}
		fail("no page loaded");
		// fail throws, so this return is never reached.
		return null;
	}

	@Test
	public void getAdViewLoadsTheServedBannerAndAsksWithTheAccountTheAdAndTheTargeting() throws Exception {
		// getAdView sends the first request at once; accid matches the accountid config value, and
		// category, placement and format echo the arguments.
		BrasavoAdView view = OnlineHAPI.getInstance(activity).getAdView("flashlight", 2, "banner");
		Map<String, String> request = adRequest(1);
		assertEquals("flashlight-free", request.get("accid"));
		assertEquals("utilities", request.get("c"));
		assertEquals("flashlight", request.get("category"));
		assertEquals("2", request.get("placement"));
		assertEquals("banner", request.get("format"));
		assertTrue(pageIn(view).contains(">Ad for flashlight, placement 2, format banner</a>"));

		// Targeting set on the view goes into later requests under d[...] keys, and the postal
		// code keeps its space.
		view.setTargetingParameters(BrasavoAdView.TargetingKey.GENDER, "f");
		view.setTargetingParameters(BrasavoAdView.TargetingKey.POSTAL_CODE, "10 115");
		view.setFormat("square");
		view.getNewAd();
		request = adRequest(2);
		assertEquals("f", request.get("d[gender]"));
		assertEquals("10 115", request.get("d[pc]"));
		assertEquals("square", request.get("format"));
	}

	@Test
	public void theDownloadedPageIsLoadedOnTheMainThread() throws Exception {
		BrasavoAdView view = OnlineHAPI.getInstance(activity).getAdView("flashlight", 1, "banner");
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		// Waits while the main looper has nothing queued, that is until the background download
		// has posted its page; the view is still empty then, and one idle loads it.
		for (int i = 0; i < 100 && mainLooper.isIdle(); i++) {
			Thread.sleep(50);
		}
		assertNull(shadowOf(view).getLastLoadDataWithBaseURL());
		mainLooper.idle();
		assertNotNull(shadowOf(view).getLastLoadDataWithBaseURL());
	}

	@Test
	public void adViewsAreMadeWithTheActivityThatAsksNow() throws Exception {
		OnlineHAPI.getInstance(activity);
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance with a new activity returns views built on that activity, even though the
		// library was first made with another one.
		assertSame(later, OnlineHAPI.getInstance(later).getAdView("flashlight", 1, "banner").getContext());
		adRequest(1);
	}

	@Test
	public void aTappedLinkOpensTheBrowserAndTheViewStays() throws Exception {
		BrasavoAdView view = OnlineHAPI.getInstance(activity).getAdView("flashlight", 1, "banner");
		String page = pageIn(view);
		// 6 is the length of href=" so start lands on the link's first character.
		int start = page.indexOf("href=\"") + 6;
		String link = page.substring(start, page.indexOf('"', start));

		WebViewClient client = shadowOf(view).getWebViewClient();
		// true means the view does not follow the link itself, as the null last-loaded URL
		// confirms; the link goes out as an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK.
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(link), intent.getData());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertNull(shadowOf(view).getLastLoadedUrl());

		// While a page loads, a link opens nothing.
		client.onPageStarted(view, "about:blank", null);
		assertTrue(client.shouldOverrideUrlLoading(view, link));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void setRefreshIntervalFetchesTheAdAgainAfterTheInterval() throws Exception {
		BrasavoAdView view = OnlineHAPI.getInstance(activity).getAdView("flashlight", 1, "banner");
		adRequest(1);
		// With a one-second interval, the second request must come at least 900 ms after this
		// call, a little under the full 1000 ms.
		view.setRefreshInterval(1);
		long start = System.currentTimeMillis();
		adRequest(2);
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	public void configReaderReadsKeysWhateverTheirCaseAndGivesTheDefaultForAMissingKey() {
		// Lookup ignores case, so ADSERVERURL and accountid both match, and a missing key yields
		// the default passed in.
		ConfigReader config = ConfigReader.getInstance(activity);
		assertEquals("http://127.0.0.1:8089/ad", config.getValue("ADSERVERURL", ""));
		assertEquals("flashlight-free", config.getValue("accountid", ""));
		assertEquals("false", config.getValue("IsFadeAnimationEnabled", "true"));
		assertEquals("none", config.getValue("NoSuchKey", "none"));
	}
}
