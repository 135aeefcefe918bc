package oblanex.brightestflashlight.free;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.millennialmedia.AppInfo;
import com.millennialmedia.MMSDK;

/**
 * Application subclass whose onCreate runs only when Globals.iPackage is codeFree, before any
 * activity starts.
 */
public class BFFApplication extends Application 
{

private static final String TAG = "BFFApplication";

//=================================================================================================
// onCreate() - Called when the application is starting, before any activity, service, or receiver 
//              objects (excluding content providers) have been created. Implementations should be as
//              quick as possible (for example using lazy initialization of state) since the time
//              spent in this function directly impacts the performance of starting the first activity, 
//              service, or receiver in a process. If you override this method, be sure to call 
//              super.onCreate().
//=================================================================================================
public void onCreate()
{
	// The base Application setup runs first so the checks and SDK setup below see a fully started
	// application.
	super.onCreate(); 

	//===========================================
	// U.S. Only - AOL initialization ....
	//===========================================
	if(Globals.iPackage == Globals.codeFree)
	{
		// Failures are logged and swallowed so a problem here never stops the application from
		// starting.
		try
		{
			// The ad SDK starts only once the agreement has been accepted.
			if (EulaUI.isEULAAlreadyAccepted(this, BrightestFlashlightMain.iEulaVersion))
				MMSDK.initialize(this);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Millennial AOL intantiation Failed", e);
			e.printStackTrace();
		}
	}

    //=================================================
    // Register Millennial Media if running in U.S. package
    //=================================================
	if(Globals.iPackage == Globals.codeFree)
	{
		// A separate try block keeps SDK registration running even when the call above threw.
		try
		{
			// The site ID has to be set on AppInfo before it is handed to MMSDK.setAppInfo.
			AppInfo info = new AppInfo();
			info.setSiteId("YOUR_MILLENNIAL_SITE_ID");
			MMSDK.setAppInfo(info);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Millennial AOL setAppInfo Failed", e);
			e.printStackTrace();
		}
	}
}

//============================================================================================
// onConfigurationChanged() - Called by the system when the device configuration changes while 
//              your component is running. Note that, unlike activities, other components 
//              are never restarted when a configuration changes: they must always deal with 
//              the results of the change, by overriding this method. You do not need
//              to call super.onConfigurationChanged() but if you don't, you must implement 
//              this yourself.
//============================================================================================
public void onConfigurationChanged(Configuration newConfig) 
{
	super.onConfigurationChanged(newConfig);
}

//===========================================================================================
// onLowMemory() - Called when the overall system is running low on memory, and would like 
//              actively running processes to tighten their belts. You should implement this 
//              method to release any caches or other unnecessary resources you may be holding 
//              on to. You do not need to call super.onLowMemory() but if you don't, 
//              you must implement this yourself.
//===========================================================================================
public void onLowMemory()
{
	super.onLowMemory();
}

}
