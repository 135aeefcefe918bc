package oblanex.brightestflashlight.free;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Settings submenu that lists Sound, Timer and Display above the return icon. Choosing an item
 * fades this dialog and asks the activity to show the matching settings dialog.
 */
public class SettingsCategoriesUI extends CustomDialog
{
	// Variables
	private static final String TAG = "SettingsCategoriesUI";
	private PictureListControl mSoundControl;
	private PictureListControl mTimerControl;
	private PictureListControl mDisplayControl;
	/**
	 * These IDs must differ from each other, because the RelativeLayout ABOVE rules find siblings
	 * by ID.
	 */
	private final int miSoundControlID = 405;
	private final int miTimerID = 406;
	private final int miDisplayID = 407;
	private HitTest mItemSelected;

	// Enumerated type for the hit-test results of a touch.
	private enum HitTest
	{
		NONE, SOUND, TIMER, DISPLAY, RETURN
	}


	// Constructor
	public SettingsCategoriesUI(Context contextIn)
	{
		// Calling base class constructor
		super(contextIn);

		// Member variable initialization
		mSoundControl = null;
		mTimerControl = null;
		mDisplayControl = null;
		// mItemSelected together with mState records which item got ACTION_DOWN, so ACTION_UP can
		// confirm a real tap.
		mItemSelected = HitTest.NONE;
	}


	// Instantiate all child controls within this layout.
	@Override
	protected void instantiateChildControls()
	{
		try
		{
			// Call base class version first.
			super.instantiateChildControls();

			// Instantiate the Sound Picture List Control.
			mSoundControl = new PictureListControl(mActivityParent);
			mSoundControl.initialize(R.drawable.settings_sound_button_50x50, R.drawable.settings_sound_button_50x50, R.drawable.settings_sound_button_50x50, R.drawable.settings_sound_button_50x50, R.string.SettingsSoundLabel, Globals.fControlTextSize, mActivityParent);

			// Instantiate the Timer Picture List Control.
			mTimerControl = new PictureListControl(mActivityParent);
			mTimerControl.initialize(R.drawable.settings_timer_button_50x50, R.drawable.settings_timer_button_50x50, R.drawable.settings_timer_button_50x50, R.drawable.settings_timer_button_50x50, R.string.SettingsTimerLabel, Globals.fControlTextSize, mActivityParent);

			// Instantiate the Display Picture List Control.
			mDisplayControl = new PictureListControl(mActivityParent);
			mDisplayControl.initialize(R.drawable.settings_display_button_50x50, R.drawable.settings_display_button_50x50, R.drawable.settings_display_button_50x50, R.drawable.settings_display_button_50x50, R.string.SettingsDisplayLabel, Globals.fControlTextSize, mActivityParent);
		} 
		catch(Exception e)
		{
			Log.e(TAG, "Exception in instantiateChildControls()", e);
			e.printStackTrace();
		}
	}


	// Adjust each child control within the layout.
	@Override
	protected void layoutChildControls()
	{
		try
		{
			// Call base class version first.
			super.layoutChildControls();

			// Local Variable
			RelativeLayout.LayoutParams layoutParam;

			// ******************* Display Control **********************
			layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The column is stacked bottom-up: Display sits above the return icon, Timer above
			// Display, and Sound above Timer. Each setId must run before the next rule reads that
			// control's getId.
			layoutParam.addRule(RelativeLayout.ABOVE, mViewReturnIcon.getId());
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParam.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			mDisplayControl.setId(miDisplayID);
			addView(mDisplayControl, layoutParam);

			// ******************* Timer Control **********************
			layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ABOVE, mDisplayControl.getId());
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParam.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			mTimerControl.setId(miTimerID);
			addView(mTimerControl, layoutParam);

			// ******************* Sound Control **********************
			layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ABOVE, mTimerControl.getId());
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParam.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
			mSoundControl.setId(miSoundControlID);
			addView(mSoundControl, layoutParam);

			// Call base class version at end.
			afterLayoutChildControls();
		} 
		catch(Exception e)
		{
			Log.e(TAG, "Exception in layoutChildControls()", e);
			e.printStackTrace();
		}
	}


	// Return the top child control within the list.
	@Override
	protected PictureListControl getTopLeftChildControl()
	{
		try
		{
			// Sound is the top item because the column is stacked bottom-up.
			return mSoundControl;
		} 
		catch(Exception e)
		{
			Log.e(TAG, "Exception in getTopLeftChildControl()", e);
			e.printStackTrace();
		}

		return null;
	}


	// Adjust the text size of controls on the layout.
	@Override
	public void setControlsTextSize(float fControlTextSize)
	{
		try
		{
			mSoundControl.setLabelTextSize(fControlTextSize);
			mTimerControl.setLabelTextSize(fControlTextSize);
			mDisplayControl.setLabelTextSize(fControlTextSize);
		} 
		catch(Exception e)
		{
			Log.e(TAG, "Exception in setControlTextSize()", e);
			e.printStackTrace();
		}
	}


	// Deselect all controls in the window.
	@Override
	protected void deselectAll()
	{
		try
		{
			// Call base class version first.
			super.deselectAll();

			// Child controls.
			mSoundControl.deselect();
			mTimerControl.deselect();
			mDisplayControl.deselect();

			mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);

			// Member variable updates.
			mItemSelected = HitTest.NONE;
			mState = State.SOLID;
		} 
		catch(Exception e)
		{
			Log.e(TAG, "Exception in deselectAll()", e);
			e.printStackTrace();
		}
	}


	// Handle key down events for the button being pressed by the user.
	public boolean pumpOnKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			// Deselect everything and reset the exit timers so that the
			// dialog will continue to stay in view.
			deselectAll();
			killDialogTimer();
			setDialogTimer();
			mActivityParent.resetCountdownTimer();

			// If this is the first down key event, then run through the
			// logic to determine which button is being pushed and handle
			// the event accordingly.
			if (event.getRepeatCount() == 0)
			{
				// If this is not the initial screen press of the button,
				// but in fact is an onscreen button press then we look
				// to see which button (if any) had been focused, and deal
				// with it accordingly.
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				{
					// User clicked the Back/Return key.
					returnKeyTapped();

					return true;
				}
				else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
				{
					// Outside focused mode, Center and Right fall through and return false,
					// leaving the key unconsumed.
					if (bInFocusedMode)
					{
						// User clicked the Center key.  If in focused mode we check to see
						// which button has been made current and then call the method
						// which deals with that button being clicked.  If we were in non-
						// focused mode (meaning the user had never used the direction pad),
						// then we do nothing.
						if (mSoundControl.getFocusState())
							soundControlTapped();
						else if (mTimerControl.getFocusState())
							timerControlTapped();
						else if (mDisplayControl.getFocusState())
							displayControlTapped();
						else if (getReturnFocusState())
							returnKeyTapped();
	
						return true;
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				{
					// The first Down press focuses the top item (Sound). The first Up press
					// focuses the bottom item (Return).
					if (!bInFocusedMode)
					{
						// Received the initial down key code after coming into this dialog.
						// This is the only place where we explicitly initialize the first button
						// to be selected.
						bInFocusedMode = true;
						mSoundControl.setFocused(true);
					}
					else
					{
						// We move down one button each time we get another down key.
						if (mSoundControl.getFocusState())
						{
							mSoundControl.setFocused(false);
							mTimerControl.setFocused(true);
						}
						else if (mTimerControl.getFocusState())
						{
							mTimerControl.setFocused(false);
							mDisplayControl.setFocused(true);
						}
						else if (mDisplayControl.getFocusState())
						{
							mDisplayControl.setFocused(false);
							setReturnFocused(true);
						}
						else if (getReturnFocusState())
						{
							setReturnFocused(false);
							mSoundControl.setFocused(true);
						}
					}

					return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					if (!bInFocusedMode)
					{
						// Received the initial up key code after coming into this dialog.
						// This is the only place where we explicitly initialize the first button
						// to be selected.
						bInFocusedMode = true;
						setReturnFocused(true);
					}
					else
					{
						// We move up one button each time we get another up key.
						if (mSoundControl.getFocusState())
						{
							mSoundControl.setFocused(false);
							setReturnFocused(true);
						}
						else if (mTimerControl.getFocusState())
						{
							mTimerControl.setFocused(false);
							mSoundControl.setFocused(true);
						}
						else if (mDisplayControl.getFocusState())
						{
							mDisplayControl.setFocused(false);
							mTimerControl.setFocused(true);
						}
						else if (getReturnFocusState())
						{
							setReturnFocused(false);
							mDisplayControl.setFocused(true);
						}
					}

					return true;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in pumpOnKeyDown()", e);
			e.printStackTrace();
		}

		return false;
	}


	// We override this method so we can capture touch events specifically
	// for the button being pressed by the user.
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			HitTest whichControlHit;

			// If the dialog is hidden or fading out, then ignore touch events.
			if ((mState == State.HIDDEN) || (mState == State.FADING_SOLID_TO_HIDDEN))
				return false;

			// Translate the x/y touch point into a controlID.
			whichControlHit = whichControlHit((int) event.getX(), (int) event.getY());

			// User has touched the screen, so reset the exit and preview timers.
			killDialogTimer();
			setDialogTimer();
			mActivityParent.resetCountdownTimer();

			// This block of code sees if the user has pressed the dialog.  If so, the
			// image is set to the selected image.  If the user has tapped the button,
			// that event is handled back in the next code block (for ACTION_UP).
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				Log.d(TAG, "Received onTouchEvent() ACTION_DOWN");

				// De-select any buttons currently showing pressed state.
				deselectAll();

				// Set the proper selection visual for the button
				// that is currently being held down.
				switch (whichControlHit)
				{
					case SOUND:
						// Selected the Sound settings item
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.SOUND;
						mSoundControl.select();
						break;

					case TIMER:
						// Selected the Timer settings item
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.TIMER;
						mTimerControl.select();
						break;

					case DISPLAY:
						// Selected the Display settings item
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.DISPLAY;
						mDisplayControl.select();
						break;

					case RETURN:
						// Selected the arrow-thingy which takes you back to the previous dialog.
						mState = State.ITEM_SELECTED;
						mItemSelected = HitTest.RETURN;
						mViewReturnIcon.setImageResource(R.drawable.settings_return_selected_75x75);
						break;

					case NONE:
						// Didn't select anything.  Nothing to do.
						break;

					default:
						break;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				Log.d(TAG, "Received onTouchEvent() ACTION_UP");

				// A tap fires only when ACTION_UP lands on the same item that got ACTION_DOWN.
				// Dragging off the item cancels it.
				receivedUpWhileSelected(whichControlHit);
			}
			// All other actions are consumed too while the dialog is visible.
			return true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "onTouchEvent() Failed", e);
			e.printStackTrace();
		}

		return true; // Event handled
	}


	// Used to handle the touch UP event for any button on the list.
	private void receivedUpWhileSelected(HitTest hitTestFromTouch)
	{
		try
		{
			// Save values we're going to wipe out.
			State stateSaved = mState;
			HitTest itemSavedSelection = mItemSelected;

			// Reset the state of the dialog.
			deselectAll();

			switch(hitTestFromTouch)
			{
				case SOUND:
					// Only process this event if we've previously processed ACTION_DOWN
					if ((stateSaved == State.ITEM_SELECTED) && (itemSavedSelection == HitTest.SOUND))
						soundControlTapped();

					break;

				case TIMER:
					// Only process this event if we've previously processed ACTION_DOWN
					if ((stateSaved == State.ITEM_SELECTED) && (itemSavedSelection == HitTest.TIMER))
						timerControlTapped();

					break;

				case DISPLAY:
					// Only process this event if we've previously processed ACTION_DOWN
					if ((stateSaved == State.ITEM_SELECTED) && (itemSavedSelection == HitTest.DISPLAY))
						displayControlTapped();

					break;

				case RETURN:
					// Only process this event if we've previously processed ACTION_DOWN
					if ((stateSaved == State.ITEM_SELECTED) && (itemSavedSelection == HitTest.RETURN))
						returnKeyTapped();

					break;

				default:
					break;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in receivedUpWhileSelected()", e);
			e.printStackTrace();
		}
	}


	// See what control the x/y coordinate represents for a tap.
	private HitTest whichControlHit(int x, int y)
	{
		try
		{
			// See which button is being pressed down and return the correct
			// enumerated type.  Note that we add a margin to the right edge
			// of the list controls.  This makes it so the user can
			// be slightly off in their finger tap and still have their
			// press recognized.
			if ((x >= mSoundControl.getLeft()) &&
				(x <= mSoundControl.getRight() + iIconMargins) &&
				(y >= mSoundControl.getTop()) &&
				(y <= mSoundControl.getBottom()))
			{
				return HitTest.SOUND;
			}
			else if ((x >= mTimerControl.getLeft()) &&
					(x <= mTimerControl.getRight() + iIconMargins) &&
					(y >= mTimerControl.getTop()) &&
					(y <= mTimerControl.getBottom()))
			{
				return HitTest.TIMER;
			}
			else if ((x >= mDisplayControl.getLeft()) &&
					(x <= mDisplayControl.getRight() + iIconMargins) &&
					(y >= mDisplayControl.getTop()) &&
					(y <= mDisplayControl.getBottom()))
			{
				return HitTest.DISPLAY;
			}
			else if ((x >= mViewReturnIcon.getLeft()) &&
					(x <= mViewReturnIcon.getRight()) &&
					(y >= mViewReturnIcon.getTop()) &&
					(y <= mViewReturnIcon.getBottom()))
			{
				return HitTest.RETURN;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in whichControlHit()", e);
			e.printStackTrace();
		}

		// Also reached when nothing matches or a control is not laid out yet.
		return HitTest.NONE;
	}


	// Handle a user pressing on the Sound settings item.
	private void soundControlTapped()
	{
		try
		{
			// Hide this dialog and show the Sound settings dialog.
			fadeToInvisible();
			mActivityParent.showSoundSettingsDialog();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in cameraLEDCheckboxTapped()", e);
			e.printStackTrace();
		}
	}


	// Handle a user pressing on the Timer settings item.
	private void timerControlTapped()
	{
		try
		{
			// Hide this dialog and show the Timer settings dialog.
			fadeToInvisible();
			mActivityParent.showTimerSettingsDialog();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in screenCheckboxTapped()", e);
			e.printStackTrace();
		}
	}


	// Handle a user pressing on the Display settings item.
	private void displayControlTapped()
	{
		try
		{
			// Hide this dialog and show the Display settings dialog.
			fadeToInvisible();
			mActivityParent.showDisplaySettingsDialog();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in otherLightsCheckboxTapped()", e);
			e.printStackTrace();
		}
	}


	// Handle a user pressing the return key.
	private void returnKeyTapped()
	{
		try
		{
			// Return to the main settings dialog.
			fadeToInvisible();
			mActivityParent.showMainSettingsDialog();
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception in returnKeyTapped()", e);
			e.printStackTrace();
		}
	}


	// Return the dialog icon specific to this type of layout.
	@Override
	protected int getTitlebarIconResID()
	{
		return R.drawable.settings_gear_50x50;
	}


	// Return the dialog title specific to this type of layout.
	@Override
	protected int getTitlebarTextResID()
	{
		return R.string.SettingsCategoriesDialogTitle;
	}

}
