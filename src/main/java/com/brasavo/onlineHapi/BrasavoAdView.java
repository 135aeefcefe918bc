package com.brasavo.onlineHapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * This public class is a WebView used for rendering Brasavo adds.
 */
public final class BrasavoAdView extends WebView {

	private static final int DEFAULT_REFRESH_INTERVAL = 60;
	private static final String DEFAULT_CONTENT_TYPE = "text/html";
	private int height;
	private int width;
	private String adSpace;
	private int placement;
	private String format;
	private String adRequest;
	private String targetingStr = "";
	private String userAgent;
	private static final String DEFAULT_CONTENT_ENCODING = "utf-8";
	private int refreshInterval;
	private static final int ANIMATION_DURATION = 1500;
	private BrasavoWebViewClient webViewClient;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	public static final int FADE_IN_MSG = 2;
	public static final int FADE_OUT_MSG = 3;
	private final static int STANDART_BANNER_HEIGHT = 75;
	private final static int STANDART_BANNER_WIDTH = 320;

	/**
	 * Bound to the thread that builds the view; fade messages posted from the download thread run
	 * their animations there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_IN_MSG:
				startCustomAnimation(fadeInAnimation);
				break;
			case FADE_OUT_MSG:
				startCustomAnimation(fadeOutAnimation);
				break;
			default:
				super.handleMessage(msg);
			}
		}
		
		
	};

	/**
	 * Possible targeting keys
	 */
	public enum TargetingKey {
		POSTAL_CODE, GENDER, AGE, DATE_OF_BIRTH
	}

	BrasavoAdView(Activity context, String adSpace, int placement, String format) {
		super(context);
		this.adSpace = adSpace;
		this.placement = placement;
		this.format = format;
		// Built once with the current time. Only the adSpace, placement and format setters rebuild
		// it, so the time value stays fixed between those calls.
		this.adRequest = this.createAdRequest(adSpace, placement, format);
		this.webViewClient = new BrasavoWebViewClient(context);
		webViewClient.setHandler(mHandler);
		this.setWebViewClient(webViewClient);
		this.fadeOutAnimation = new AlphaAnimation(1, 0);
		this.fadeInAnimation = new AlphaAnimation(0, 1);
		this.setVerticalScrollBarEnabled(false);
		this.getSettings().setJavaScriptEnabled(true);
		// WebView settings are read on the thread that builds the view, not on the download thread.
		this.userAgent = this.getUserAgent();
		// Requests the first ad right away. getNewAd returns early while a page load is in
		// progress.
		this.getNewAd();
	}

	/**
	 * Fill-after keeps the final alpha, so after fading out the view stays transparent until the
	 * fade-in message arrives.
	 */
	private void startCustomAnimation(Animation animation) {
		animation.setDuration(ANIMATION_DURATION);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		this.startAnimation(animation);
	}

	/**
	 * Base request without targeting. getNewAd appends targetingStr on each request, so targeting
	 * changes need no rebuild.
	 */
	private String createAdRequest(String adSpace, int placement, String format) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(OnlineHAPI.adServerUrl).append("?protocol=1")
				.append("&category=").append(adSpace).append("&time=")
				.append(System.currentTimeMillis())
				.append("&test=0&type=4&placement=").append(placement)
				.append("&format=").append(format).append("&HTMLFormat=xhtml")
				.append(
						"&next=http%3A%2F%2Fad%2Dserver%2Eexample%3A80%2FAI%5FASP%2Fx%2Easp")
				.append("&u=" + OnlineHAPI.telephonyManager.getDeviceId())
				.append("&accid=" + OnlineHAPI.accountID).append(
						"&c=" + OnlineHAPI.hostApplicationCategories);

		return buffer.toString();
	}

	private String getUserAgent() {
		return this.getSettings().getUserAgentString();
	}

	//this method reads the data sent through connection
	private byte[] getData(HttpURLConnection connection) throws IOException {
		byte[] datacontent = null;

		InputStream stream = null;
		try {
			stream = connection.getInputStream();

			// check if this is a chunked stream
			int len = connection.getContentLength();
			// Length is -1 when unknown and 0 for an empty body; both read byte by byte until end
			// of stream. If the stream ends early, the unread tail of the array stays zero.
			if (len > 0) {
				datacontent = new byte[len];
				// a single read may return fewer bytes than requested
				int offset = 0;
				int count;
				while (offset < len && (count = stream.read(datacontent, offset, len - offset)) != -1) {
					offset += count;
				}
			} else {
				// read the data
				ByteArrayOutputStream buffer = null;
				try {
					buffer = new ByteArrayOutputStream();
					int ch;
					while ((ch = stream.read()) != -1) {
						buffer.write(ch);
					}
					datacontent = buffer.toByteArray();
				} finally {
					// clean up the buffers...
					if (buffer != null)
						buffer.close();
				}
			}
		} finally {
			if (stream != null)
				stream.close();
		}

		return datacontent;

	}

	/**
	 * This method performs data retrieval and
	 * loads returned data to web-view.
	 */
	public synchronized void getNewAd() {
		// Skips while the web view is loading a page. onPageFinished schedules the next refresh
		// instead.
		if (!webViewClient.getDidFinishLoad()) {
			return;
		}


		// The request and read run off the calling thread.
		new Thread() {

			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(adRequest + targetingStr);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestProperty("User-Agent", userAgent);
					connection.connect();

					int responseCode = connection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						// The charset comes from the Content-Type header, e.g. "text/html; charset=utf-8".
						String contentType = connection.getContentType();
						int charsetAt = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
						final String encoding = charsetAt < 0 ? DEFAULT_CONTENT_ENCODING
								: contentType.substring(charsetAt + 8).split(";")[0].trim();
						byte[] data = getData(connection);

						final String eData = new String(data, encoding);

						// Waits out the fade-out so the old ad is fully transparent before it is
						// replaced. Fade-in is started from onPageFinished.
						if (OnlineHAPI.isFadeAnimationEnabled) {
							mHandler.sendMessageDelayed(mHandler
									.obtainMessage(FADE_OUT_MSG), 0);

							try {
								sleep(ANIMATION_DURATION);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}

						// Responses other than 200 load nothing; only the finally block below
						// reschedules. The page is loaded on the view's own thread.
						mHandler.post(new Runnable() {
							public void run() {
								BrasavoAdView.this.loadDataWithBaseURL("", eData,
										DEFAULT_CONTENT_TYPE, encoding, null);
							}
						});
					}
				} catch (IOException e) {
					System.out.println("error: " + e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}

					// Runs on failure too, so an interval above 0 keeps retrying. scheduleTask
					// cancels any pending refresh, so only the latest one runs.
					BrasavoScheduler.getInstance().scheduleTask(
							new RefreshTask(BrasavoAdView.this),
							refreshInterval);
				}
			}

		}.start();
	}

	/**
	 * This method returns interval in seconds between public ad
	 * views loading.
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * This method is used for setting interval in seconds for public ad views loading.
	 * @param refreshInterval Interval in seconds banner is refreshed. 0 interval means banner never refreshes.
	 *        Values greater than 0 will cause banner to refresh after a given number of seconds.
	 */
	public synchronized void setRefreshInterval(int refreshInterval) {
		// Negative values fall back to 60 seconds. 0 cancels any pending refresh, because the
		// scheduler then schedules nothing.
		if (refreshInterval >= 0) {
			this.refreshInterval = refreshInterval;
		} else {
			this.refreshInterval = DEFAULT_REFRESH_INTERVAL;
		}
		BrasavoScheduler.getInstance().scheduleTask(new RefreshTask(this), this.refreshInterval);

	}

	@Override
	protected int computeVerticalScrollRange() {
		// Reporting no vertical scroll extent keeps the banner content from scrolling vertically.
		return 0;
	}

	/**
	 * This method is used for setting location of banner. setLocation should be called before getNewAd is called.
	 * @param x - x location of banner within parent view.
	 * @param y - y location of banner within parent view.
	 * @param width - width of banner.
	 * @param height - height of banner.
	 */
	public void setLocation(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		// x and y are not used. onMeasure ignores its arguments and reads the stored width and
		// height.
		this.onMeasure(width, height);
	}

	/**
	 * This method is used for setting advertisement placement.
	 * @param placement - placement value.
	 */
	public void setPlacement(int placement) {
		this.placement = placement;
		this.adRequest = this.createAdRequest(this.adSpace, this.placement,
				this.format);

	}

	/**
	 * This method is used for setting advertisement ad space.
	 * @param adSpace - ad space value.
	 */
	public void setAdSpace(String adSpace) {
		this.adSpace = adSpace;
		this.adRequest = this.createAdRequest(this.adSpace, this.placement,
				this.format);

	}

	/**
	 * This method is used for setting advertisement format.
	 * @param format - advertisement format.
	 */
	public void setFormat(String format) {
		this.format = format;
		this.adRequest = this.createAdRequest(this.adSpace, this.placement,
				this.format);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero width or height falls back to the 320 x 75 banner size.
		int measuredWidth = width;
		if (measuredWidth == 0) {
			measuredWidth = STANDART_BANNER_WIDTH;
		}
		int measuredHeight = height;
		if (measuredHeight == 0) {
			measuredHeight = STANDART_BANNER_HEIGHT;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);

	}
	
	/**
	 * This method is used for setting advertisement targeting parameters.
	 * @param targetingKey - advertisement targeting key.
	 * @param targetingValue - advertisement targeting value.
	 */
	public void  setTargetingParameters(TargetingKey targetingKey, String targetingValue) {
		// Each call appends. Setting the same key twice sends two parameters rather than replacing
		// the first. encode(String) uses the platform default charset.
		switch (targetingKey) {
		case GENDER:
			targetingStr += "&d[gender]=" + URLEncoder.encode(targetingValue);
			break;
		case AGE:
			targetingStr += "&d[age]=" + URLEncoder.encode(targetingValue);
			
			break;
		case DATE_OF_BIRTH:
			targetingStr += "&d[dob]=" + URLEncoder.encode(targetingValue);
			
			break;
		case POSTAL_CODE:
			targetingStr += "&d[pc]=" + URLEncoder.encode(targetingValue);
			break;

		}

	}
}
