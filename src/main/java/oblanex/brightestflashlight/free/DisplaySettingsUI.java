/*
 * Shows a settings dialog with three checkboxes for the camera LED, the screen and the other
 * lights, plus the return icon it gets from CustomDialog. instantiateChildControls creates the
 * checkboxes and sets each from its saved preference. layoutChildControls then stacks them upward
 * from the return icon. Touch input goes through whichControlHit and a press-then-release check in
 * onTouchEvent and receivedUpWhileSelected, while pumpOnKeyDown gives D-pad focus navigation. Both
 * paths end in the same tapped handlers, which switch the hardware feature and save the new value,
 * and mState and mItemSelected carry the pressed item from the down event to the up event.
 */
package oblanex.brightestflashlight.free;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DisplaySettingsUI extends CustomDialog 
{
   private static final String	TAG = "DisplaySettingsUI";

   /**
    * Names the control a touch point falls on, with NONE for no control; the same values also
    * record the pressed item in mItemSelected.
    */
   private enum HitTest
   {
      NONE,
      CAMERA_LED,
      SCREEN,
      OTHER_LIGHTS,
      RETURN
   }

   private PictureListControl mCameraLEDControl				= null;
   private PictureListControl mScreenControl					= null;
   private PictureListControl mOtherLightsControl			= null;

   /**
    * Fixed view ids assigned in layoutChildControls so the RelativeLayout ABOVE rules can refer to
    * each checkbox by getId().
    */
   private final int miIconCameraLEDID				= 5;
   private final int miIconScreenID					= 6;
   private final int miIconOtherLightsID			= 7;

   /**
    * Item pressed by the last ACTION_DOWN; deselectAll resets it to NONE, and
    * receivedUpWhileSelected compares a saved copy of it with the release target.
    */
   private HitTest mItemSelected							= HitTest.NONE;

   public DisplaySettingsUI(Context context)
   {
      super(context);
   }

   /**
    * Creates the three checkboxes with the same unchecked and checked images and the shared text
    * size, then sets each from its saved boolean under the display settings key. With nothing
    * saved, the camera LED and other lights start checked and the screen starts unchecked. An
    * exception is only logged, and any checkbox not yet created at that point stays null.
    */
   @Override
   protected void instantiateChildControls()
   {
      try
      {
         // Runs CustomDialog's own setup before this dialog adds its controls.
         super.instantiateChildControls();

         
         // Camera LED
         //
         mCameraLEDControl = new PictureListControl(mActivityParent);
         mCameraLEDControl.initialize(
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.string.SettingsCameraLEDLabel,
               Globals.fControlTextSize,
               mActivityParent);
         
         boolean bState = Globals.ReadPreferenceBoolWithDefault(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strCameraLEDValueName, true);
         mCameraLEDControl.setChecked(bState);

         
         // Screen
         //
         mScreenControl = new PictureListControl(mActivityParent);
         mScreenControl.initialize(
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.string.SettingsScreenLabel,
               Globals.fControlTextSize,
               mActivityParent);
         
         bState = Globals.ReadPreferenceBoolWithDefault(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strScreenValueName, false);
         mScreenControl.setChecked(bState);
         
         
         // Other Lights
         //
         mOtherLightsControl = new PictureListControl(mActivityParent);
         mOtherLightsControl.initialize(
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.drawable.checkbox_unchecked,
               R.drawable.checkbox_checked_blue,
               R.string.SettingsOtherLightsLabel,
               Globals.fControlTextSize,
               mActivityParent);
         
         bState = Globals.ReadPreferenceBoolWithDefault(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strOtherLightsValueName, true);
         mOtherLightsControl.setChecked(bState);
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in instantiateChildControls()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Places the checkboxes bottom-up and left aligned with the shared margins: other lights
    * directly above the return icon, screen above other lights, camera LED above screen. Each
    * control's id is set before the next block's ABOVE rule reads it through getId(), so these
    * blocks must stay in this order for the stacking to hold.
    */
   @Override
   protected void layoutChildControls()
   {      
      try
      {
         super.layoutChildControls();

         // Other Lights
         //
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.ABOVE, mViewReturnIcon.getId());  
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         layoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);  // LTRB
         mOtherLightsControl.setId(miIconOtherLightsID);
         this.addView(mOtherLightsControl, layoutParams);

         // Screen
         //
         layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.ABOVE, mOtherLightsControl.getId());  
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         layoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);  // LTRB
         mScreenControl.setId(miIconScreenID);
         this.addView(mScreenControl, layoutParams);
         
         // Camera LED
         //
         layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.ABOVE, mScreenControl.getId());  
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         layoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);  // LTRB
         mCameraLEDControl.setId(miIconCameraLEDID);
         this.addView(mCameraLEDControl, layoutParams);
         
         afterLayoutChildControls();
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in layoutChildControls()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Reports the camera LED checkbox as the top-left control because the layout puts it at the top
    * of the stack; it returns null only when that checkbox has not been created yet.
    */
   @Override
   protected PictureListControl getTopLeftChildControl()
   {
      try
      {
         if (mCameraLEDControl != null)
         {
            return mCameraLEDControl;
         }  
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in getTopLeftChildControl()", ex);
         ex.printStackTrace();
      }
      
      return null;  // should never occur
   }

   @Override
   protected int getTitlebarIconResID()
   {
      return R.drawable.settings_display_50x50;
   }

   @Override
   protected int getTitlebarTextResID()
   {
      return R.string.SettingsDisplayDialogTitle;
   }

   /**
    * Applies a new label size to all three checkboxes; if instantiateChildControls has not run,
    * the first null field throws and the exception is only logged.
    */
   @Override
   public void setControlsTextSize(float fControlTextSize)
   {
      try
      {
         mCameraLEDControl.setLabelTextSize(fControlTextSize);
         mScreenControl.setLabelTextSize(fControlTextSize);
         mOtherLightsControl.setLabelTextSize(fControlTextSize);
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in setControlTextSize()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Clears every highlight, covering CustomDialog's own state, each checkbox and the return
    * icon's normal image, then resets the pressed item to NONE and the dialog state to SOLID. The
    * touch and key paths both call this before acting, so a press from an earlier event is never
    * carried into the next one.
    */
   @Override
   protected void deselectAll()
   {
      try
      {
         super.deselectAll();

         mCameraLEDControl.deselect();
         mScreenControl.deselect();
         mOtherLightsControl.deselect();
         
         mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);
         
         mItemSelected = HitTest.NONE;
         
         mState = State.SOLID;
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in deselectAll()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Handles a key press passed in from outside. Each call first clears highlights and restarts
    * the dialog timer and the parent's countdown, even for repeats. Only the first event of a key
    * (repeat count 0) is acted on, so holding a D-pad key moves focus once. Returns true when the
    * key was used and false for repeats, for center or right outside focus mode, and for unlisted
    * keys.
    */
   public boolean pumpOnKeyDown(int keyCode, KeyEvent event)
   {
      try
      {
         deselectAll();

         killDialogTimer();
         setDialogTimer();
         mActivityParent.resetCountdownTimer();

         if (event.getRepeatCount() == 0)
         {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
               returnKeyTapped();
               return true;
            }
            else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            {
               // Center or right only activates a control once focus mode is on. Controls are
               // checked top to bottom, and true is returned even when none has focus.
               if (bInFocusedMode)
               {
                  // Select the control with focus.
                  //
                  if (mCameraLEDControl.getFocusState() == true)
                  {
                     cameraLEDCheckboxTapped();
                  }
                  else if (mScreenControl.getFocusState() == true)
                  {
                     screenCheckboxTapped();
                  }
                  else if (mOtherLightsControl.getFocusState() == true)
                  {
                     otherLightsCheckboxTapped();
                  }
                  else if (getReturnFocusState() == true)
                  {
                     returnKeyTapped();
                  }
                  
                  return true;
               }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
               // The first down press only turns focus mode on and focuses the top control. Later
               // presses move focus one step down and wrap: camera LED, screen, other lights,
               // return icon, then camera LED again. For example, with focus on other lights, one
               // press moves it to the return icon.
               if (bInFocusedMode == false)
               {  
                  bInFocusedMode = true;

                  mCameraLEDControl.setFocused(true);
                  return true;
               }
               
               // Determine who has focus and move to the next control.
               //
               if (mCameraLEDControl.getFocusState() == true)
               {
                  mCameraLEDControl.setFocused(false);
                  mScreenControl.setFocused(true);
               }
               else if (mScreenControl.getFocusState() == true)
               {
                  mScreenControl.setFocused(false);
                  mOtherLightsControl.setFocused(true);
               }
               else if (mOtherLightsControl.getFocusState() == true)
               {
                  mOtherLightsControl.setFocused(false);
                  setReturnFocused(true);
               }
               else if (getReturnFocusState() == true)
               {
                  setReturnFocused(false);
                  mCameraLEDControl.setFocused(true);
               }

               return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
               // Up mirrors down: the first press focuses the return icon at the bottom, and later
               // presses move one step up, wrapping from camera LED to the return icon. For
               // example, focus on screen moves to camera LED.
               if (bInFocusedMode == false)
               {  
                  bInFocusedMode = true;

                  setReturnFocused(true);
                  return true;
               }
               
               // Determine who has focus and move to the next control.
               //
               if (mCameraLEDControl.getFocusState() == true)
               {
                  mCameraLEDControl.setFocused(false);
                  setReturnFocused(true);
               }
               else if (mScreenControl.getFocusState() == true)
               {
                  mScreenControl.setFocused(false);
                  mCameraLEDControl.setFocused(true);
               }
               else if (mOtherLightsControl.getFocusState() == true)
               {
                  mOtherLightsControl.setFocused(false);
                  mScreenControl.setFocused(true);
               }
               else if (getReturnFocusState() == true)
               {
                  setReturnFocused(false);
                  mOtherLightsControl.setFocused(true);
               }

               return true;
            }
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in pumpOnKeyDown()", ex);
         ex.printStackTrace();
      }
      
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      try
      {
         // Touches while the dialog is hidden or fading out return false so the event is not
         // consumed. Otherwise the method always returns true, even after a logged exception.
         if ((mState == State.HIDDEN) || (mState == State.FADING_SOLID_TO_HIDDEN))
         {
            return false;
         }

         // The hit is computed once for both the down and up handling below. Every touch action,
         // moves included, restarts the timers.
         HitTest hitTest = whichControlHit((int) event.getX(), (int) event.getY());

         killDialogTimer();
         setDialogTimer();
         mActivityParent.resetCountdownTimer();
         
         if (event.getAction() == MotionEvent.ACTION_DOWN)
         {
            Log.d(TAG, "Received onTouchEvent() ACTION_DOWN");

            // A press clears any old selection, then records and highlights the control under the
            // finger. A press outside every control leaves the state SOLID with nothing selected.
            deselectAll();

            switch (hitTest)
            {
               case CAMERA_LED:
                  mState = State.ITEM_SELECTED;
                  mItemSelected = HitTest.CAMERA_LED;
                  mCameraLEDControl.select();
                  break;

               case SCREEN:
                  mState = State.ITEM_SELECTED;
                  mItemSelected = HitTest.SCREEN;
                  mScreenControl.select();
                  break;

               case OTHER_LIGHTS:
                  mState = State.ITEM_SELECTED;
                  mItemSelected = HitTest.OTHER_LIGHTS;
                  mOtherLightsControl.select();
                  break;
                  
               case RETURN:
                  mState = State.ITEM_SELECTED;
                  mItemSelected = HitTest.RETURN;
                  mViewReturnIcon.setImageResource(R.drawable.settings_return_selected_75x75);
                  break;
            }
         }
         
         if (event.getAction() == MotionEvent.ACTION_UP)
         {
            Log.d(TAG, "Received onTouchEvent() ACTION_UP");
            // The release acts only if it lands on the same control the down press selected.
            receivedUpWhileSelected(hitTest);
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "onTouchEvent() Failed", ex);
         ex.printStackTrace();
      }
      
      return true;
   }

   /**
    * Completes a tap on release. The state and pressed item are copied before deselectAll resets
    * them to SOLID and NONE, because the checks below need the values from the down press.
    * Example: pressing the screen checkbox and releasing over other lights compares SCREEN with
    * OTHER_LIGHTS, so nothing toggles and all highlights clear; releasing over the screen checkbox
    * toggles it.
    */
   private void receivedUpWhileSelected(HitTest upHitTest)
   {
      try
      {
         State mStateTemp = mState;
         HitTest mItemSelectedTemp = mItemSelected;

         deselectAll();

         switch (upHitTest)
         {
            case CAMERA_LED:
               if ((mStateTemp == State.ITEM_SELECTED) && (mItemSelectedTemp == HitTest.CAMERA_LED))
               {
                  cameraLEDCheckboxTapped();
               }
               break;

            case SCREEN:
               if ((mStateTemp == State.ITEM_SELECTED) && (mItemSelectedTemp == HitTest.SCREEN))
               {
                  screenCheckboxTapped();
               }
               break;

            case OTHER_LIGHTS:
               if ((mStateTemp == State.ITEM_SELECTED) && (mItemSelectedTemp == HitTest.OTHER_LIGHTS))
               {
                  otherLightsCheckboxTapped();
               }
               break;

            case RETURN:
               if ((mStateTemp == State.ITEM_SELECTED) && (mItemSelectedTemp == HitTest.RETURN))
               {
                  returnKeyTapped();
               }
               break;
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in receivedUpWhileSelected()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Tests the point against each control's bounds from top to bottom and returns the first match,
    * with edges inclusive. The checkbox areas reach iIconMargins past their right edge, while the
    * return icon uses its exact bounds. A point on no control, or an exception, gives NONE.
    */
   private HitTest whichControlHit(int iXPos, int iYPos)
   {
      try
      {
         if ((iXPos >= mCameraLEDControl.getLeft()) && (iXPos <= (mCameraLEDControl.getRight() + iIconMargins)))
         {
            if ((iYPos >= mCameraLEDControl.getTop()) && (iYPos <= mCameraLEDControl.getBottom()))
            {
               return HitTest.CAMERA_LED;
            }
         }
         
         if ((iXPos >= mScreenControl.getLeft()) && (iXPos <= (mScreenControl.getRight() + iIconMargins)))
         {
            if ((iYPos >= mScreenControl.getTop()) && (iYPos <= mScreenControl.getBottom()))
            {
               return HitTest.SCREEN;
            }
         }
         
         if ((iXPos >= mOtherLightsControl.getLeft()) && (iXPos <= (mOtherLightsControl.getRight() + iIconMargins)))
         {
            if ((iYPos >= mOtherLightsControl.getTop()) && (iYPos <= mOtherLightsControl.getBottom()))
            {
               return HitTest.OTHER_LIGHTS;
            }
         }
         
         if ((iXPos >= mViewReturnIcon.getLeft()) && (iXPos <= mViewReturnIcon.getRight()))
         {
            if ((iYPos >= mViewReturnIcon.getTop()) && (iYPos <= mViewReturnIcon.getBottom()))
            {
               return HitTest.RETURN;
            }
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in whichControlHit()", ex);
         ex.printStackTrace();
      }
      
      return HitTest.NONE;
   }

   /**
    * Toggles the camera LED checkbox and makes the hardware and the saved preference follow the
    * new state. When toggleChecked returns true the LED is turned on and
    * setZOrderDisplayDialogInFront is called; otherwise the LED is turned off.
    * instantiateChildControls reads the saved value the next time the dialog is built.
    */
   private void cameraLEDCheckboxTapped()
   {
      try
      {
         if (mCameraLEDControl.toggleChecked() == true)
         {
            mActivityParent.turnOnCameraFlashLED();
            mActivityParent.setZOrderDisplayDialogInFront();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strCameraLEDValueName, true);
         }
         else
         {
            mActivityParent.turnOffCameraFlashLED();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strCameraLEDValueName, false);
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in cameraLEDCheckboxTapped()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Checking passes true to acquireWakeLock and sets maximum brightness. Unchecking passes false
    * and restores the brightness, and either result is saved.
    */
   private void screenCheckboxTapped()
   {
      try
      {
         if (mScreenControl.toggleChecked() == true)
         {
            mActivityParent.acquireWakeLock(true);
            mActivityParent.setMaxScreenBrightness();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strScreenValueName, true);
         }
         else
         {
            mActivityParent.acquireWakeLock(false);
            mActivityParent.restoreScreenBrightness();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strScreenValueName, false);
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in screenCheckboxTapped()", ex);
         ex.printStackTrace();
      }
   }
   
   /**
    * Checking turns on both the notification LED and the soft-key backlight, unchecking turns both
    * off, and one saved flag covers the pair.
    */
   private void otherLightsCheckboxTapped()
   {
      try
      {
         if (mOtherLightsControl.toggleChecked() == true)
         {
            mActivityParent.turnOnNotificationLED();
            mActivityParent.turnOnSoftKeysBacklight();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strOtherLightsValueName, true);
         }
         else
         {
            mActivityParent.turnOffNotificationLED();
            mActivityParent.turnOffSoftKeysBacklight();
            Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strOtherLightsValueName, false);
         }
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in otherLightsCheckboxTapped()", ex);
         ex.printStackTrace();
      }
   }

   /**
    * Fades this dialog out and asks the parent to show the settings categories dialog. The back
    * key, the focused return icon and a completed tap on the return icon all end here.
    */
   private void returnKeyTapped()
   {
      try
      {
         fadeToInvisible();
         mActivityParent.showSettingsCategoriesDialog();
      }
      catch (Exception ex)
      {
         Log.e(TAG, "Exception in returnKeyTapped()", ex);
         ex.printStackTrace();
      }
   }

}
