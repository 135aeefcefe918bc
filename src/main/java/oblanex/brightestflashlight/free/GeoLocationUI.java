/*
 * Shows a second notice after the licence and stores its answer in the same preferences entry as
 * EulaUI, so accepting here marks that licence version accepted. DisplayGeoLocationDialog returns
 * true at once if the flag is already set, and otherwise shows the dialog and returns false.
 * Accepting saves true and starts the ads, while refusing or cancelling saves false and finishes
 * the activity. Static fields keep the activity and version for the listeners and
 * WritePreferences.
 */
package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

class GeoLocationUI
{
   private static final String TAG = "GeoLocationUI";

   static AlertDialog.Builder mDialogBuilder;
   static AlertDialog mDialog;
   static Activity mActivityMainApp;
   static boolean mbUserAcceptedTerms;
   static int miVersion;
   static String strKeyName = "EulaAcceptanceVersion";  // Same entry as EulaUI.java.
   static String strValueName = "EulaAccepted";  // Same entry as EulaUI.java.
   static String strEULATextFilename = "GeoLocationText";
   
   public static boolean DisplayGeoLocationDialog(final BrightestFlashlightMain activityMainApp, final int miVersion)
   {
      // The parameter hides the static field of the same name, so the class name is needed to
      // assign the field.
      GeoLocationUI.miVersion = miVersion;
      mActivityMainApp = activityMainApp;

      if (Globals.DEBUGFORCESHOWEULA == true)
      {
         WritePreferences(false);
      }

      mbUserAcceptedTerms = isGeoLocationNoticeAlreadyAccepted(activityMainApp, miVersion);
      if (mbUserAcceptedTerms == false)
      {
         mDialogBuilder = new AlertDialog.Builder(activityMainApp);

         Resources rh = activityMainApp.getResources();
         String strTitle = rh.getString(R.string.app_name);
         mDialogBuilder.setTitle(strTitle);

         mDialogBuilder.setCancelable(true);

         String strAccept = rh.getString(R.string.EulaButtonAccept);
         mDialogBuilder.setPositiveButton(
               strAccept,
               new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                     // True is written before the ads start, so a later EulaUI check for this
                     // version finds the licence accepted.
                     mbUserAcceptedTerms = true;
                     WritePreferences(true);
                     
                     activityMainApp.setUpAndShowAdsAdMob();
                  }
               } );

         String strRefuse = rh.getString(R.string.EulaButtonRefuse);
         mDialogBuilder.setNegativeButton(
               strRefuse, 
               new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                     WritePreferences(false);
                     mActivityMainApp.finish();
                  }
               } );

         mDialogBuilder.setOnCancelListener(
               new DialogInterface.OnCancelListener()
               {
                  public void onCancel(DialogInterface dialog)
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
    * Reads the shared EulaAccepted flag for the version, false when absent; it is the same value
    * that EulaUI.isEULAAlreadyAccepted reads.
    */
   static boolean isGeoLocationNoticeAlreadyAccepted(Activity activity, int iVersionIn)
   {
      boolean bAlreadyAccepted = false;

      String strKeyNameTemp = strKeyName + String.valueOf(iVersionIn);
      SharedPreferences SharedPref = activity.getSharedPreferences(strKeyNameTemp, 0);
      bAlreadyAccepted = SharedPref.getBoolean(strValueName, false);

      return bAlreadyAccepted;
   }

   /**
    * Performs the same write as EulaUI.WritePreferences on the shared file named from miVersion,
    * and needs DisplayGeoLocationDialog to have set the static fields first.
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
