package com.brasavo.onlineHapi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Singleton class to read and parse parameters from brasavo_config.xml file
 *
 */
public class ConfigReader {
	/** Logging TAG */
	private static final String TAG = "Brasavo.ConfigReader";
	/** Singleton instance */
	private static ConfigReader instance;
	/** Application resources */
	private static Resources res;
	/**
	 * Keys are stored lower-cased, so getValue lookups ignore case.
	 */
	private HashMap<String, String> paramsMap = null;
	private Context ctx = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	private ConfigReader(Context context) {
		res = context.getResources();
		this.ctx = context;
		init();
	}
	
	/**
	 * Initialize parser
	 */
	private void  init() {
		// If the resource is missing, id is 0, the map stays empty and every getValue returns its
		// default.
		int id = res.getIdentifier("brasavo_config", "xml", ctx.getPackageName());
		paramsMap = new HashMap<String, String>();
		XmlResourceParser xmlRes = null;
		if (id > 0) {
			try {
				xmlRes = res.getXml (id); 
				int eventType = xmlRes.getEventType();
				String key;
				String value;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// Every start tag except root becomes a key holding its text; a repeated tag
					// keeps the last value. nextText leaves the parser on the end tag, so the
					// event type is re-read instead of calling next.
					if((eventType == XmlPullParser.START_TAG) && (!xmlRes.getName().equalsIgnoreCase("root"))) {
						key = xmlRes.getName().toLowerCase();
						value = xmlRes.nextText();
						paramsMap.put(key, value);
						eventType = xmlRes.getEventType();
					} else {
						eventType = xmlRes.next();
					}
				}
			} catch (Exception e) {
				// Entries read before the error stay in the map.
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if (xmlRes != null)
					xmlRes.close();
			}
		}
	}
	
	/**
	 * Returns parameter's value
	 * @param key Correspondent to config file parameter's attribute
	 * @param defValue Defaule value
	 * 
	 * @return Parameter's value(found by key) or defValue 
	 */
	protected String getValue(String key, String defValue) {
		key = key.toLowerCase();
		if (paramsMap.containsKey(key)) {
			return paramsMap.get(key);
		} else {
			return defValue;
		}
	}
	
	/**
	 * Returns ConfigReader instance
	 * 
	 * @param context Application context
	 * 
	 * @return ConfigReader instance
	 */
	protected static synchronized ConfigReader  getInstance(Context context) {
		// Built once, from the application context, so no Activity is kept.
		if (instance == null){
			instance = new ConfigReader(context.getApplicationContext());
		}
        return instance;
    }
}
