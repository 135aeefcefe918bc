/*
 * Shows the licence dialog once per licence version and records the answer in shared preferences.
 * DisplayEulaDialog returns true at once if the stored flag for that version is set. Otherwise it
 * shows an AlertDialog and returns false, and the outcome arrives later through the listeners.
 * Accepting either passes on to GeoLocationUI or saves acceptance and starts the ads, while
 * refusing or cancelling saves false and finishes the activity. Static fields keep the activity
 * and version for the listeners and WritePreferences after the call has returned.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

class EulaUI
{
   private static final String TAG = "EulaUI";

   /**
    * Static state shared by the dialog, its listeners and WritePreferences; each call to
    * DisplayEulaDialog overwrites it.
    */
   static AlertDialog.Builder mDialogBuilder;
   static AlertDialog mDialog;
   static Activity mActivityMainApp;
   static boolean mbUserAcceptedTerms;
   static int miVersion;
   /**
    * The preferences file is this prefix plus the version, so version 3 uses file
    * EulaAcceptanceVersion3 holding the boolean EulaAccepted. GeoLocationUI reads and writes the
    * same entry.
    */
   static String strKeyName = "EulaAcceptanceVersion";
   static String strValueName = "EulaAccepted";
   static String strEULATextFilename = "EULAText";
   
   public static boolean DisplayEulaDialog(final BrightestFlashlightMain activityMainApp, final int iVersion)
   {
      // These must be set before WritePreferences runs below, since it builds the file name and
      // context from them.
      miVersion = iVersion;
      mActivityMainApp = activityMainApp;
      
      if (Globals.DEBUGFORCESHOWEULA == true)
      {
         WritePreferences(false);
      }
      
      mbUserAcceptedTerms = isEULAAlreadyAccepted(activityMainApp, iVersion);
      if (mbUserAcceptedTerms == false)
      {
         mDialogBuilder = new AlertDialog.Builder(activityMainApp);
         
         Resources rh = activityMainApp.getResources();
         String strTitle = rh.getString(R.string.EulaDialogTitle);
         mDialogBuilder.setTitle(strTitle);
         
         mDialogBuilder.setCancelable(true);

         String strAccept = rh.getString(R.string.EulaButtonAccept);
         mDialogBuilder.setPositiveButton(
               strAccept,
               new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id)
                  {
                     mbUserAcceptedTerms = true;
                     
                     // Display the GeoLocationUI if the language is English or the SIM country is US.
                     //
                     String strLanguage = Locale.getDefault().getLanguage();
                     TelephonyManager tm = (TelephonyManager)activityMainApp.getSystemService(Context.TELEPHONY_SERVICE);      
                     String subscriberCountryIsoCode = tm.getSimCountryIso();
                     
                     // For English language or a US SIM, the GeoLocationUI notice comes next, and
                     // its own accept button saves the shared flag and starts the ads; otherwise
                     // acceptance is saved here.
                     if ((strLanguage.equalsIgnoreCase("en") == true) || (subscriberCountryIsoCode.equalsIgnoreCase("us") == true))
                     {
                        GeoLocationUI.DisplayGeoLocationDialog(activityMainApp, iVersion);
                     }
                     else
                     {
                        WritePreferences(true);
                        activityMainApp.setUpAndShowAdsAdMob();
                     }
                  }
               } );
         
         String strRefuse = rh.getString(R.string.EulaButtonRefuse);
         mDialogBuilder.setNegativeButton(
               strRefuse, 
               new DialogInterface.OnClickListener()
               {
               public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id)
               {
                  // Refusing stores false and finishes the activity, so the dialog appears again
                  // on the next call.
                  WritePreferences(false);
                  mActivityMainApp.finish();
               }
               } );

         mDialogBuilder.setOnCancelListener(
               new DialogInterface.OnCancelListener()
               {
               public void onCancel(@SuppressWarnings("unused") DialogInterface dialog)
               {
                  WritePreferences(false);
                  mActivityMainApp.finish();
               }
               } );

         // Set up dialog box contents.
         //
         CharSequence strEula = LocalizedFileReader.LoadLocalizedFile(strEULATextFilename, mActivityMainApp);
         
         mDialogBuilder.setMessage(strEula);

         try
         {
            mDialog = mDialogBuilder.show();
         }
         catch (Exception ex)
         {
            Log.e(TAG, "Dialog create/show failed.  Exception data: " + ex.getMessage());
         }
         
         return false;  // Accepted must have been 'false'.  Dialog should now be showing. 
      }
      
      return mbUserAcceptedTerms;
   }
   

   /**
    * Reads the stored acceptance for a version and defaults to false when nothing was saved; mode
    * 0 is Context.MODE_PRIVATE. The Application overload below does the same read without needing
    * an activity.
    */
   static boolean isEULAAlreadyAccepted(Activity activity, int iVersionIn)
   {
      boolean bAlreadyAccepted = false;
      
      String strKeyNameTemp = strKeyName + String.valueOf(iVersionIn);
      SharedPreferences SharedPref = activity.getSharedPreferences(strKeyNameTemp, 0);
      bAlreadyAccepted = SharedPref.getBoolean(strValueName, false);
      
      return bAlreadyAccepted;
   }
   
   static boolean isEULAAlreadyAccepted(Application app, int iVersionIn)
   {
      boolean bAlreadyAccepted = false;
      
      String strKeyNameTemp = strKeyName + String.valueOf(iVersionIn);
      SharedPreferences SharedPref = app.getSharedPreferences(strKeyNameTemp, 0);
      bAlreadyAccepted = SharedPref.getBoolean(strValueName, false);
      
      return bAlreadyAccepted;
   }
   
   /**
    * Writes the flag for the version held in miVersion through commit, which saves synchronously.
    * DisplayEulaDialog must have set miVersion and mActivityMainApp first.
    */
   static private void WritePreferences(boolean bAccepted)
   {
      String strKeyNameTemp = strKeyName + String.valueOf(miVersion);
      final SharedPreferences SharedPref = mActivityMainApp.getSharedPreferences(strKeyNameTemp, 0);
      SharedPreferences.Editor prefEditor = SharedPref.edit();
      prefEditor.putBoolean(strValueName, bAccepted);
      prefEditor.commit();

      return;
   }
}
