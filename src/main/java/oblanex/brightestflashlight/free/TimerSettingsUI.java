/*
 * Shows a settings dialog where the user picks the auto-shutdown timeout from three radio options:
 * two minutes, ten minutes or never. When the controls are built, the stored preference sets which
 * option is checked. Taps and D-pad keys go through a shared selection state: mItemSelected and
 * mState record what was pressed, and deselectAll clears them. Choosing an option that is not
 * already checked updates Globals.iAutoShutdownTimeout, resets the countdown and writes the
 * preference. The return control fades this dialog and opens the settings categories dialog.
 */
package oblanex.brightestflashlight.free;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TimerSettingsUI extends CustomDialog
{
	private static final String TAG = "TimerSettingsUI";
	/**
	 * Custom radio controls; exactly one is checked, and it matches the timeout currently in
	 * effect.
	 */
	private PictureListControl mTwoMinuteRadioButton = null;
	private PictureListControl mTenMinuteRadioButton = null;
	private PictureListControl mNeverRadioButton = null;
	
	/**
	 * View ids given to the radio controls in layoutChildControls so the RelativeLayout ABOVE
	 * rules can point at one another.
	 */
	private final int miTwoMinuteRadioButtonID = 5;
	private final int miTenMinuteRadioButtonID = 6;
	private final int miNeverRadioButtonID = 7;
	/**
	 * Which control a touch lands on; NONE means the touch missed all four.
	 */
	private enum HitTest{NONE, TWOMINUTES, TENMINUTES, NEVER, RETURN};
	/**
	 * Control pressed on ACTION_DOWN, compared against the control under ACTION_UP before acting.
	 */
	private HitTest mItemSelected = HitTest.NONE;
	
	/**
	 * Exact values written to the preference and compared on read-back. If one of them changes,
	 * values already stored no longer match and fall through to the two-minute default; for
	 * example, a stored 595000 would then check the two-minute button.
	 */
	private final int miTwoMinuteTimeout = 115000;
	private final int miTenMinuteTimeout = 595000;
	/**
	 * Sentinel stored for the "never" option.
	 */
	private final int miNeverTimeout = -1;
	
	public TimerSettingsUI(Context context)
	{
		super(context);
		
	}

	@Override
	protected void instantiateChildControls()
	{
		try
		{
			super.instantiateChildControls();
			
			mTwoMinuteRadioButton = new PictureListControl(mActivityParent);
			mTwoMinuteRadioButton.initialize(	R.drawable.radiobutton_unchecked,							// Deselected mouse off
											    R.drawable.radiobutton_checked,				// Deselected mouse hover
											    R.drawable.radiobutton_unchecked,							// Deselected focused
											    R.drawable.radiobutton_checked, 			// Selected
											    R.string.Settings2MinutesLabel,		        // Text						
											    Globals.fControlTextSize,							// Default text size
											    mActivityParent);
			
			mTenMinuteRadioButton = new PictureListControl(mActivityParent);
			mTenMinuteRadioButton.initialize(	R.drawable.radiobutton_unchecked,							// Deselected mouse off
											    R.drawable.radiobutton_checked,				// Deselected mouse hover
											    R.drawable.radiobutton_unchecked,							// Deselected focused
											    R.drawable.radiobutton_checked, 			// Selected
											    R.string.Settings10MinutesLabel,		        // Text						
											    Globals.fControlTextSize,							// Default text size
											    mActivityParent);

			mNeverRadioButton = new PictureListControl(mActivityParent);
			mNeverRadioButton.initialize( 		R.drawable.radiobutton_unchecked,							// Deselected mouse off
											    R.drawable.radiobutton_checked,				// Deselected mouse hover
											    R.drawable.radiobutton_unchecked,							// Deselected focused
											    R.drawable.radiobutton_checked, 			// Selected
											    R.string.SettingsNeverLabel,		        // Text						
											    Globals.fControlTextSize,							// Default text size
											    mActivityParent);
			
			// Initialize the check mark as stored in the preferences
			int iTimeout = Globals.ReadPreferenceIntWithDefault(mActivityParent, Globals.strSettingsTimerKeyName, 
					Globals.strShutdownTimeoutValueName, miTwoMinuteTimeout);
			
			// Stored -1 checks Never and stored 595000 checks Ten. Anything else checks Two,
			// including a missing preference, which reads back as the 115000 default.
			if(iTimeout == miNeverTimeout)
			{
				mNeverRadioButton.setChecked(true);
			}else if(iTimeout == miTenMinuteTimeout)
			{
				mTenMinuteRadioButton.setChecked(true);
			}else
			{
				mTwoMinuteRadioButton.setChecked(true);
			}
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in instantiateChildControls()", ex);
			ex.printStackTrace();
		}
	}

	@Override
	protected void layoutChildControls()
	{
		try
		{
			super.layoutChildControls();
			
			// Do this first so we can snag its ID
			RelativeLayout.LayoutParams neverLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Never sits directly above the return icon; ten and two then stack above it, giving
			// top-to-bottom order two, ten, never, return.
			neverLayoutParams.addRule(RelativeLayout.ABOVE, mViewReturnIcon.getId());
			neverLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			neverLayoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			// The id must be set before the next rule reads getId() on this control; otherwise the
			// ten-minute rule would have no valid anchor.
			mNeverRadioButton.setId(miNeverRadioButtonID);
			addView(mNeverRadioButton, neverLayoutParams);
			
			RelativeLayout.LayoutParams tenMinuteLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tenMinuteLayoutParams.addRule(RelativeLayout.ABOVE, mNeverRadioButton.getId());
			tenMinuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tenMinuteLayoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			mTenMinuteRadioButton.setId(miTenMinuteRadioButtonID);
			addView(mTenMinuteRadioButton, tenMinuteLayoutParams);
			
			RelativeLayout.LayoutParams twoMinuteLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			twoMinuteLayoutParams.addRule(RelativeLayout.ABOVE, mTenMinuteRadioButton.getId());
			twoMinuteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			twoMinuteLayoutParams.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			mTwoMinuteRadioButton.setId(miTwoMinuteRadioButtonID);
			addView(mTwoMinuteRadioButton, twoMinuteLayoutParams);
			
			afterLayoutChildControls();
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in layoutChildControls()", ex);
			ex.printStackTrace();
		}
	}

	@Override
	protected PictureListControl getTopLeftChildControl()
	{
		try
		{
			// Returned because the two-minute button is the topmost control in the stack built by
			// layoutChildControls.
			return mTwoMinuteRadioButton;
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in getTopLeftChildControl()", ex);
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public void setControlsTextSize(float fTextSize)
	{
		try
		{
			mTwoMinuteRadioButton.setLabelTextSize(fTextSize);
			mTenMinuteRadioButton.setLabelTextSize(fTextSize);
			mNeverRadioButton.setLabelTextSize(fTextSize);
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in setControlTextSize()", ex);
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void deselectAll()
	{
		try
		{
			// Clears pressed visuals and the pending touch selection, but leaves the checked state
			// alone, so the current timeout choice stays visible.
			super.deselectAll();
			mTwoMinuteRadioButton.deselect();
			mTenMinuteRadioButton.deselect();
			mNeverRadioButton.deselect();
			mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);
			
			mItemSelected = HitTest.NONE;
			mState = State.SOLID;
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in deselectAll()", ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Every key first clears selection and restarts the dialog timer and countdown. After that,
	 * only the first press of a key (repeat count 0) is handled. Back returns. Center or right
	 * activates the focused control, but only in focused mode. Down and up move focus around a
	 * loop of the three options plus return.
	 */
	public boolean pumpOnKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			deselectAll();
			killDialogTimer();
			setDialogTimer();
			mActivityParent.resetCountdownTimer();
			
			// Held-key repeats skip all handling and end up returning false.
			if(event.getRepeatCount() == 0)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					returnKeyTapped();
					return true;
				}else if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						&& bInFocusedMode == true)
				{
					if(mTwoMinuteRadioButton.getFocusState() == true)
					{
						twoMinuteRadioButtonTapped();
					}else if(mTenMinuteRadioButton.getFocusState() == true)
					{
						tenMinuteRadioButtonTapped();
					}else if(mNeverRadioButton.getFocusState() == true)
					{
						neverRadioButtonTapped();
					}
					else if(getReturnFocusState() == true)
					{
						returnKeyTapped();
					}
					return true;
				}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				{
					// The first down press enters focused mode on the top control instead of
					// moving focus.
					if(bInFocusedMode == false)
					{
						bInFocusedMode = true;
						mTwoMinuteRadioButton.setFocused(true);
						return true;
					}
					// Focus moves down in the order two, ten, never, return and wraps back to two.
					if(mTwoMinuteRadioButton.getFocusState() == true)
					{
						mTwoMinuteRadioButton.setFocused(false);
						mTenMinuteRadioButton.setFocused(true);
						
					}else if(mTenMinuteRadioButton.getFocusState() == true)
					{
						mTenMinuteRadioButton.setFocused(false);
						mNeverRadioButton.setFocused(true);
					}else if(mNeverRadioButton.getFocusState() == true)
					{
						mNeverRadioButton.setFocused(false);
						setReturnFocused(true);
					}else if(getReturnFocusState() == true)
					{
						setReturnFocused(false);
						mTwoMinuteRadioButton.setFocused(true);
					}
					
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					// The first up press enters focused mode on the return control, the bottom of
					// the loop.
					if(bInFocusedMode == false)
					{
						bInFocusedMode = true;
						setReturnFocused(true);
						return true;
					}
					
					// Reverse of the down order: two wraps to return, ten goes to two, never to
					// ten, return to never.
					if(mTwoMinuteRadioButton.getFocusState() == true)
					{
						mTwoMinuteRadioButton.setFocused(false);
						setReturnFocused(true);
						
					}else if(mTenMinuteRadioButton.getFocusState() == true)
					{
						mTenMinuteRadioButton.setFocused(false);
						mTwoMinuteRadioButton.setFocused(true);
					}else if(mNeverRadioButton.getFocusState() == true)
					{
						mNeverRadioButton.setFocused(false);
						mTenMinuteRadioButton.setFocused(true);
					}else if(getReturnFocusState() == true)
					{
						setReturnFocused(false);
						mNeverRadioButton.setFocused(true);
					}
					return true;
				}
				
			}

		} catch (Exception ex)
		{
			Log.e(TAG, "Exception in pumpOnKeyDown()", ex);
			ex.printStackTrace();
		}

		// Reached for repeats, unhandled keys or an exception, so the caller can process the key
		// itself.
		return false;		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{		
			// While hidden or fading out, touches are not consumed and pass to whatever lies
			// beneath.
			if(mState == State.HIDDEN || mState == State.FADING_SOLID_TO_HIDDEN)
			{
				return false;			
			}
	
			// Any touch on the visible dialog, even one that misses every control, restarts the
			// dialog timer and countdown.
			HitTest hitTest = whichControlHit((int)event.getX(), (int)event.getY());
			killDialogTimer();
			setDialogTimer();
			mActivityParent.resetCountdownTimer();
	
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				Log.d(TAG, "Received onTouchEvent() ACTION_DOWN");
				// Each press starts from a clean state, so only the control under this press
				// counts as selected.
				deselectAll();
				switch (hitTest)
				{
					case TWOMINUTES:
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.TWOMINUTES;
						mTwoMinuteRadioButton.select();
						break;
					case TENMINUTES:
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.TENMINUTES;
						mTenMinuteRadioButton.select();
						break;
					case NEVER:
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.NEVER;
						mNeverRadioButton.select();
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
				// Runs on every release; whether anything happens depends on the state recorded at
				// ACTION_DOWN.
				receivedUpWhileSelected(hitTest);
			}

		} catch (Exception ex)
		{
			Log.e(TAG, "onTouchEvent() Failed", ex);
			ex.printStackTrace();
		}

		// Touches on the visible dialog are always consumed, even when they miss every control.
		return true;
	}
	
	/**
	 * Acts only when the release lands on the same control that was pressed. For example, pressing
	 * Ten and releasing over Never just clears the selection and changes nothing.
	 */
	private void receivedUpWhileSelected(HitTest itemTouched)
	{
		try
		{
			// Copied first because deselectAll resets mState to SOLID and mItemSelected to NONE.
			State stateHolder = mState;
			HitTest itemSelected = mItemSelected;
			deselectAll();
	
			switch (itemTouched)
			{
				case TWOMINUTES:
				{
					if (stateHolder == State.ITEM_SELECTED && itemSelected == HitTest.TWOMINUTES)
					{
						twoMinuteRadioButtonTapped();
					}
					break;
				}
				case TENMINUTES:
				{
					if (stateHolder == State.ITEM_SELECTED && itemSelected == HitTest.TENMINUTES)
					{
						tenMinuteRadioButtonTapped();
					}
					break;
				}
				case NEVER:
				{
					if (stateHolder == State.ITEM_SELECTED && itemSelected == HitTest.NEVER)
					{
						neverRadioButtonTapped();
					}
					break;
				}
				case RETURN:
				{
					if (stateHolder == State.ITEM_SELECTED && itemSelected == HitTest.RETURN)
					{
						returnKeyTapped();
					}
					break;
				}
			}
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in receivedUpWhileSelected()", ex);
			ex.printStackTrace();
		}		
	}

	/**
	 * Checks the controls in order and returns the first whose bounds hold the point; bounds are
	 * inclusive. For each radio control, the right edge is widened by iIconMargins, so x equal to
	 * getRight() + iIconMargins still counts as a hit; the return icon gets no extra margin. View
	 * bounds are relative to this dialog, which matches the event coordinates it receives.
	 */
	private HitTest whichControlHit(int x, int y)
	{
		try
		{
			if (   x >= mTwoMinuteRadioButton.getLeft() 
				&& x <= mTwoMinuteRadioButton.getRight() + iIconMargins
				&& y >= mTwoMinuteRadioButton.getTop()
				&& y <= mTwoMinuteRadioButton.getBottom()
				)
			{
				return HitTest.TWOMINUTES;
			}			
			if (   x >= mTenMinuteRadioButton.getLeft() 
				&& x <= mTenMinuteRadioButton.getRight() + iIconMargins
				&& y >= mTenMinuteRadioButton.getTop()
				&& y <= mTenMinuteRadioButton.getBottom()
				)
			{
				return HitTest.TENMINUTES;
			}
			if (x >= mNeverRadioButton.getLeft() 
				&& x <= mNeverRadioButton.getRight() + iIconMargins
				&& y >= mNeverRadioButton.getTop() 
				&& y <= mNeverRadioButton.getBottom()
				)
			{
				return HitTest.NEVER;
			}
	
			if (x >= mViewReturnIcon.getLeft() 
				&& x <= mViewReturnIcon.getRight()
				&& y >= mViewReturnIcon.getTop() 
				&& y <= mViewReturnIcon.getBottom())
			{
				return HitTest.RETURN;
			}
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in whichControlHit()", ex);
			ex.printStackTrace();
		}
	
		// Also reached after an exception, so a failed hit test acts as a miss.
		return HitTest.NONE;
	}
	
	/**
	 * Cleared before one option is checked, so the three options never show more than one check.
	 */
	private void uncheckAllRadioButtons()
	{
		try
		{
			mTwoMinuteRadioButton.setChecked(false);
			mTenMinuteRadioButton.setChecked(false);
			mNeverRadioButton.setChecked(false);
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in uncheckAllRadioButtons()", ex);
			ex.printStackTrace();
		}		
	}

	private void twoMinuteRadioButtonTapped()
	{
		try
		{
			// Tapping an option that is already checked does nothing, so the preference is not
			// rewritten.
			if (mTwoMinuteRadioButton.getChecked() == false)
			{
				uncheckAllRadioButtons();
				
				mTwoMinuteRadioButton.setChecked(true);
				// The global is assigned before resetCountdownTimer runs. The preference write
				// lets the next instantiateChildControls restore this choice.
				Globals.iAutoShutdownTimeout = miTwoMinuteTimeout;
				mActivityParent.resetCountdownTimer();
				Globals.WritePreferenceInt(mActivityParent, Globals.strSettingsTimerKeyName, 
						Globals.strShutdownTimeoutValueName, miTwoMinuteTimeout);
			} 
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in cameraLEDCheckboxTapped()", ex);
			ex.printStackTrace();
		}
	}

	private void tenMinuteRadioButtonTapped()
	{
		try
		{
			// Same flow as the two-minute option, with the ten-minute value.
			if (mTenMinuteRadioButton.getChecked() == false)
			{
				uncheckAllRadioButtons();
				
				mTenMinuteRadioButton.setChecked(true);
				Globals.iAutoShutdownTimeout = miTenMinuteTimeout;
				mActivityParent.resetCountdownTimer();
				Globals.WritePreferenceInt(mActivityParent, Globals.strSettingsTimerKeyName, 
						Globals.strShutdownTimeoutValueName, miTenMinuteTimeout);
			} 
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in screenCheckboxTapped()", ex);
			ex.printStackTrace();
		}
	}
	
	private void neverRadioButtonTapped()
	{
		try
		{
			// Same flow again; the -1 value is what instantiateChildControls maps back to Never.
			if (mNeverRadioButton.getChecked() == false)
			{
				uncheckAllRadioButtons();
				
				mNeverRadioButton.setChecked(true);
				Globals.iAutoShutdownTimeout = miNeverTimeout;
				mActivityParent.resetCountdownTimer();
				Globals.WritePreferenceInt(mActivityParent, Globals.strSettingsTimerKeyName, 
						Globals.strShutdownTimeoutValueName, miNeverTimeout);
			} 
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in otherLightsCheckboxTapped()", ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Icon shown in the title bar the base dialog draws.
	 */
	@Override
	protected int getTitlebarIconResID()
	{
		return R.drawable.settings_timer_50x50;
	}
	
	/**
	 * Title text resource for the base dialog's title bar.
	 */
	@Override
	protected int getTitlebarTextResID()
	{
		return R.string.SettingsTimerDialogTitle;
	}

	/**
	 * Used by Back, by activating the focused return control, and by a completed tap on the return
	 * icon. It hides this dialog and shows the categories dialog in its place.
	 */
	private void returnKeyTapped()
	{
		try
		{
			fadeToInvisible();
			mActivityParent.showSettingsCategoriesDialog();
		}catch(Exception ex)
		{
			Log.e(TAG, "Exception in returnKeyTapped()", ex);
			ex.printStackTrace();
		}
	}
}
