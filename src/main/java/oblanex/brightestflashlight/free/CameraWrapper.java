/*
 * Probes android.hardware.Camera by reflection for methods that may be absent on a given platform,
 * and records the outcome in static flags that other code can read. setDisplayOrientation looks
 * the method up again on each call, then invokes it on the given camera, logging failures instead
 * of throwing them.
 */
package oblanex.brightestflashlight.free;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CameraWrapper 
{
public static boolean bGetNumberOfCameras     = false;
public static boolean bSetDisplayOrientationSupported = false;
private static final String     TAG = "CameraWrapper"; 
private static Method mCamera_setDisplayOrientation    = null;

/**
 * Sets bGetNumberOfCameras from whether Camera declares getNumberOfCameras; the return value is 0
 * either way.
 */
public int getNumberOfCameras(Camera camera)
{
	try
	{
		mCamera_setDisplayOrientation = Camera.class.getDeclaredMethod("getNumberOfCameras", new Class[] {});
		bGetNumberOfCameras = true;
	} 
	catch (NoSuchMethodException e) 
	{
		bGetNumberOfCameras = false;
		Log.e(TAG, "getNumberOfCameras not supported.");
	} 

	return(0);
}

public void setDisplayOrientation(Camera camera, int value)
{
	try
	{
		mCamera_setDisplayOrientation = Camera.class.getDeclaredMethod("setDisplayOrientation", new Class[] { int.class });
		bSetDisplayOrientationSupported = true;
	} 
	catch (NoSuchMethodException e) 
	{
		// When the lookup fails, the flag is cleared and the camera is left untouched.
		bSetDisplayOrientationSupported = false;
		Log.e(TAG, "setDisplayOrientation not supported.");
		return;
	} 

	// A null camera still updates the support flag but skips the call.
	if(camera != null)
	{
		try 
		{
			mCamera_setDisplayOrientation.invoke(camera, value);
		} 
		catch (InvocationTargetException ite) 
		{
			/* log the original exception when possible */
			Throwable cause = ite.getCause();
			// The InvocationTargetException wraps whatever setDisplayOrientation itself threw, so
			// the cause is logged according to its kind.
			if (cause instanceof IOException)
			{
				Log.e(TAG,"IOException " + cause);
			}
			else if (cause instanceof RuntimeException) 
			{
				Log.e(TAG,"RuntimeException " + cause);
			}
			else if (cause instanceof Error) 
			{
				Log.e(TAG,"Error  " + cause);
			}
			else
			{
				Log.e(TAG,"Unexpected Exception " + ite);
			}
		}
		catch (IllegalAccessException ie)
		{
			/* unexpected because method should be public */
			Log.e(TAG,"Unexpected Exception " + ie);
		}
	} 
}
}
