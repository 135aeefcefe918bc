/*
 * Shows a sound settings dialog with one checkbox row that stores a mute flag in preferences,
 * stacked above two spacer rows and the inherited return icon. Child controls are created in
 * instantiateChildControls and then stacked upward from the return icon in layoutChildControls,
 * which needs them already created. Touch input selects the item under the finger on ACTION_DOWN
 * and acts on ACTION_UP only if the finger lifts on that same item, using mState and mItemSelected
 * as shared state. D-pad keys move focus between the mute row and the return icon, and every touch
 * or key event restarts the dialog timer and the parent's countdown.
 */
package oblanex.brightestflashlight.free;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Supplies the title bar icon and text and the sound-specific rows; the return icon, timers and
 * state fields come from CustomDialog.
 */
public class SoundSettingsUI extends CustomDialog {

    /**
     * Only interactive row; its checked state mirrors the stored mute preference.
     */
    private PictureListControl mMuteControl = null;
    /**
     * Spacers carry an icon and label but are never selected or hit-tested, so a tap on them
     * yields HitTest.NONE.
     */
    private PictureListControl mSpacerControl1 = null;
    private PictureListControl mSpacerControl2 = null;

    /**
     * Tappable areas a touch can land on; NONE covers spacers and empty space.
     */
    private enum HitTest
    {
    	NONE,
    	MUTE,
    	RETURN
    }

    /**
     * RelativeLayout ABOVE rules refer to sibling ids, so these must be distinct and set before a
     * dependent control is added.
     */
    private final int miMuteControlID = 705;
    private final int miSpacer1ControlID = 706;
    private final int miSpacer2ControlID = 707;

    /**
     * Remembers which item ACTION_DOWN selected so ACTION_UP can check the finger lifted on the
     * same one.
     */
    private HitTest mItemSelected = HitTest.NONE;

    private static final String TAG = "SoundSettingsUI";

	public SoundSettingsUI(Context context) {
		super(context);

	}

    protected int getTitlebarIconResID()
    {
    	return R.drawable.settings_sound_50x50;
    }

    protected int getTitlebarTextResID()
    {
    	return R.string.SettingsSoundDialogTitle;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // ONE-TIME INITIALIZATION AND OBJECT LAYOUT
    //////////////////////////////////////////////////////////////////////////////////////////////////

    protected void instantiateChildControls() {

       	try
       	{
       		super.instantiateChildControls();

            // instantiate mute control
            mMuteControl = new PictureListControl(mActivityParent);
            // Two unchecked/checked drawable pairs, then the label and the shared text size.
            mMuteControl.initialize(R.drawable.checkbox_unchecked,
            		R.drawable.checkbox_checked_blue,
            		R.drawable.checkbox_unchecked,
            		R.drawable.checkbox_checked_blue,
             		R.string.SettingsSilentModeLabel,
					Globals.fControlTextSize,
             		mActivityParent);
            // Defaults to false, so with no stored value the box starts unchecked.
            boolean bMuted = Globals.ReadPreferenceBoolWithDefault(mActivityParent,
            		Globals.strSettingsSoundKeyName, Globals.strMuteValueName, false);
            mMuteControl.setChecked(bMuted);

            // instantiate 1 spacer
            mSpacerControl1 = new PictureListControl(mActivityParent);
            mSpacerControl1.initialize(R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
                    R.string.SettingsSpaceLabel,
					Globals.fControlTextSize,
                    mActivityParent);

            // instantiate 2 spacer
            mSpacerControl2 = new PictureListControl(mActivityParent);
            mSpacerControl2.initialize(R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
            		R.drawable.settings_white_icon_50x50,
                    R.string.SettingsSpaceLabel,
					Globals.fControlTextSize,
                    mActivityParent);
    	}
    	catch (Exception ex)
    	{
    		// The exception is logged and not rethrown, so a control left null makes later calls
    		// fall into their own catch blocks.
    		Log.e(TAG, "Exception in instantiateChildControls()", ex);
    		ex.printStackTrace();
    	}
    }

    protected void layoutChildControls() {

       	try
       	{
       		// The base layout runs first; the bottom spacer is anchored to mViewReturnIcon's id.
       		super.layoutChildControls();

       		// attach bottom 2 spacer to return icon
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ABOVE, mViewReturnIcon.getId());
            lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp3.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
            // Must precede the getId() call in the next block, or the ABOVE rule would get an
            // unset id.
            mSpacerControl2.setId(miSpacer2ControlID);
            addView( mSpacerControl2, lp3 );

            // attach middle spacer to 2 spacer
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ABOVE, mSpacerControl2.getId() );
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp2.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
            mSpacerControl1.setId(miSpacer1ControlID);
            addView( mSpacerControl1, lp2 );

            // attach mute control to middle spacer
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ABOVE, mSpacerControl1.getId() );
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp1.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
            mMuteControl.setId(miMuteControlID);
            addView( mMuteControl, lp1 );

 			// Runs only after all three rows have been added.
 			afterLayoutChildControls();
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in layoutChildControls()", ex);
    		ex.printStackTrace();
    	}
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // TEXT SIZE
    //////////////////////////////////////////////////////////////////////////////////////////////////

    protected PictureListControl getTopLeftChildControl()
    {
    	try
    	{
    		// The mute row sits at the top of the stack, so it is the top-left control.
    		return mMuteControl;
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in getTopLeftChildControl()", ex);
    		ex.printStackTrace();
    	}

    	return null;
    }

	/**
	 * The same size goes to all three rows so they stay evenly spaced.
	 */
	public void setControlsTextSize(float fControlTextSize)
	{
	 	try
    	{
    		mMuteControl.setLabelTextSize(fControlTextSize);
    		mSpacerControl1.setLabelTextSize(fControlTextSize);
    		mSpacerControl2.setLabelTextSize(fControlTextSize);
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in setControlTextSize()", ex);
    		ex.printStackTrace();
    	}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
    // STATE MANAGEMENT
    //////////////////////////////////////////////////////////////////////////////////////////////////

    protected void deselectAll() {
        try
        {
        	super.deselectAll();

        	// Only the mute row can be selected, so the spacers need no reset.
        	mMuteControl.deselect();

        	mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);

        	// Back to SOLID with nothing selected; receivedUpWhileSelected captures these before
        	// calling here.
        	mItemSelected = HitTest.NONE;
        	mState = State.SOLID;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception in deselectAll()", ex);
            ex.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // ONSCREEN CONTROL HANDLERS
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean pumpOnKeyDown(int keyCode, KeyEvent event) {

        // Every key, including repeats and unhandled keys, clears selection and restarts the
        // timers before dispatch.
        try
        {
        	deselectAll();
	        killDialogTimer();
			setDialogTimer();
			mActivityParent.resetCountdownTimer();

			// Auto-repeat events are ignored and return false.
			if (event.getRepeatCount() == 0)
			{
        		// Back always returns, whether or not focus mode is on.
        		if (keyCode == KeyEvent.KEYCODE_BACK)
        		{
        			returnKeyTapped();
        			return true;
        		}

				// Outside focus mode these keys return false; inside it they are consumed even
				// when neither item has focus.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && bInFocusedMode)
				{
					if (mMuteControl.getFocusState() == true)
				        muteCheckboxTapped();
					else if (getReturnFocusState() == true)
				        returnKeyTapped();

					return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				{
					// The first DOWN enters focus mode on the top item (mute); the first UP,
					// below, starts on the bottom item (return).
					if (bInFocusedMode == false)
					{
						bInFocusedMode = true;
						mMuteControl.setFocused(true);
						return true;
					}

					// With two focusable items, DOWN and UP both just swap focus and wrap: mute,
					// DOWN, return, DOWN, mute.
					if (mMuteControl.getFocusState() == true)
					{
						mMuteControl.setFocused(false);
						setReturnFocused(true);
					}
					else if (getReturnFocusState() == true)
					{
						setReturnFocused(false);
						mMuteControl.setFocused(true);
					}

					return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					if (bInFocusedMode == false)
					{
						bInFocusedMode = true;
						setReturnFocused(true);
						return true;
					}

					if (mMuteControl.getFocusState() == true)
					{
						mMuteControl.setFocused(false);
						setReturnFocused(true);
					}
					else if (getReturnFocusState() == true)
					{
						setReturnFocused(false);
						mMuteControl.setFocused(true);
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

    public boolean onTouchEvent(MotionEvent ev) {

    	try
    	{
    		// While hidden or fading out, the event is not consumed.
    		if (mState == State.HIDDEN || mState == State.FADING_SOLID_TO_HIDDEN)
    			return false;

    		// Event coordinates are in this view's space, matching the children's getLeft/getTop.
    		HitTest hit = whichControlHit((int)ev.getX(), (int)ev.getY());
    		killDialogTimer();
    		setDialogTimer();
    		mActivityParent.resetCountdownTimer();

    		if (ev.getAction() == MotionEvent.ACTION_DOWN)
    		{
    			Log.d(TAG, "Received onTouchEvent() ACTION_DOWN");

    			// A press on a spacer or empty space leaves nothing selected.
    			deselectAll();

    			switch (hit)
    			{
    				case MUTE:
    					mState = State.ITEM_SELECTED;
    					mItemSelected = HitTest.MUTE;
    					mMuteControl.select();

    					break;

    				case RETURN:
    					mState = State.ITEM_SELECTED;
    					mItemSelected = HitTest.RETURN;
    					mViewReturnIcon.setImageResource(R.drawable.settings_return_selected_75x75);
    					break;

    				default:
    					break;
    			}
    		}

    		// ACTION_MOVE and other actions only restart the timers and are consumed.
    		if (ev.getAction() == MotionEvent.ACTION_UP)
    		{
    			Log.d(TAG, "Received onTouchEvent() ACTION_UP");

    			receivedUpWhileSelected(hit);
    		}
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "onTouchEvent() Failed", ex);
    		ex.printStackTrace();
    	}

    	// Any event reaching here is consumed, even after an exception.
    	return true;
    }

 	private void receivedUpWhileSelected(HitTest hit)
    {
		try
		{
	    	// Captured because deselectAll resets mState to SOLID and mItemSelected to NONE.
	    	// Example: down on mute, drag to return, lift: hit is RETURN but the captured item is
	    	// MUTE, so nothing fires.
	    	State stateCapture = mState;
	        HitTest itemSelectedCapture = mItemSelected;
	 		deselectAll();

	    	switch(hit)
	    	{
				// MUTE
		    	case MUTE:
		    		if (stateCapture == State.ITEM_SELECTED && itemSelectedCapture == HitTest.MUTE)
		    			muteCheckboxTapped();
		    		break;

				// RETURN
		    	case RETURN:
					if (stateCapture == State.ITEM_SELECTED && itemSelectedCapture == HitTest.RETURN)
						returnKeyTapped();
					break;

				default:
					break;
	    	}
		}
		catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in receivedUpWhileSelected()", ex);
    		ex.printStackTrace();
    	}
    }

 	private HitTest whichControlHit(int x, int y)
    {
    	try
    	{
    		// Bounds are inclusive, and the mute area reaches iIconMargins past the row's right
    		// edge; mute is tested first, so it wins any overlap.
    		if (x >= mMuteControl.getLeft() && x <= mMuteControl.getRight() + iIconMargins && y >= mMuteControl.getTop() && y <= mMuteControl.getBottom())
           		return HitTest.MUTE;

           	if (x >= mViewReturnIcon.getLeft() && x <= mViewReturnIcon.getRight()
                    && y >= mViewReturnIcon.getTop() && y <= mViewReturnIcon.getBottom())
               	return HitTest.RETURN;
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in whichControlHit()", ex);
    		ex.printStackTrace();
    	}

        return HitTest.NONE;
    }

    private void muteCheckboxTapped()
    {
    	try
    	{
    		// The value toggleChecked returns is written as the mute preference, so checked stores
    		// true and unchecked stores false.
    		boolean bChecked = mMuteControl.toggleChecked();

    		if (bChecked)
    		{
    			Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsSoundKeyName, Globals.strMuteValueName, true);
    		}
    		else
    		{
    			Globals.WritePreferenceBool(mActivityParent, Globals.strSettingsSoundKeyName, Globals.strMuteValueName, false);
    		}
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "Exception in muteCheckboxTapped()", ex);
    		ex.printStackTrace();
    	}
    }

    private void returnKeyTapped()
    {
        try
        {
            // The dialog starts fading out and the parent then shows the categories dialog in its
            // place.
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
