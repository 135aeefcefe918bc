/*
 * A horizontal row control that shows an icon followed by a text label and tracks a combined
 * checked/selected state. The constructor only sets placeholder icon ids, so initialize() must run
 * before any other method: it stores the four icon ids, builds the dashed focus outline, creates
 * both child views and adds them through layoutChildControls(). select, deselect, setChecked and
 * toggleChecked each move mControlState and swap the icon to the matching one of the four ids.
 * Selection and focus both draw through the view's single background, so each replaces whatever
 * the other set.
 */
package oblanex.brightestflashlight.free;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PictureListControl extends LinearLayout {
	private static final String TAG = "PictureListControl";
	//Image resource ids
	public int miIconUncheckedResID = 0;
	public int miIconCheckedResID = 0;
	public int miIconUncheckedSelectedResID = 0;
	public int miIconCheckedSelectedResID = 0;
	public TextView mTextLabel = null;
	BrightestFlashlightMain mActivityParent = null;
	/**
	 * HIDDEN lasts only until initialize(); select and deselect leave HIDDEN unchanged, while
	 * setChecked moves it to CHECKED or UNCHECKED because HIDDEN counts as not selected.
	 */
	public enum ControlState {HIDDEN, UNCHECKED, UNCHECKED_SELECTED, CHECKED, CHECKED_SELECTED};
	protected ControlState mControlState = ControlState.HIDDEN;
	//border glow
	private boolean mbIsFocused = false;
	protected ImageView mBackgroundImage = null;
	private ShapeDrawable mRoundRectShapeDrawable = null;
	private RoundRectShape mRoundRectShape = null;
	//layout
	protected final int miTextLabelID = 200;
	protected final int miIconID = 201;
	protected ImageView mIcon = null;
	/**
	 * Margins are in pixels, because LayoutParams.setMargins takes pixel values.
	 */
	protected int miIconMargins = 5;
	protected int miIconLeftMargins = 10;
	protected int miTextMargins = 5;
	protected int miTextBottomMargin = 0;
	//label text settings
	protected final int colorSelected = Color.rgb(66, 232, 255);
	protected final int selTextRadius = 3;
	protected final int selDx = 0;
	protected final int selDy = 0;
	//black
	protected final int colorTextUnselected = Color.rgb(0,0,0);
	protected final int iStandardTextSize = 40;
	
	public PictureListControl(Context context) {
		super(context);
		//icon resource ids
		miIconCheckedSelectedResID = R.drawable.settings_gear_50x50;
		miIconUncheckedSelectedResID = R.drawable.settings_gear_50x50;
		miIconCheckedResID = R.drawable.settings_gear_50x50;
		miIconUncheckedResID = R.drawable.settings_gear_50x50;
		//the default - bottom of the frame
		setGravity(Gravity.BOTTOM);
	}
	/**
	 * Each call creates a new icon and a new label and adds them, so a second call adds a second
	 * pair of children. A failure partway through is logged, and any child not yet created stays
	 * null.
	 */
	protected void initialize(int iIconUncheckedResID, int iIconCheckedResID, int iIconUncheckedSelectedResID, int iIconCheckedSelectedResID, int iTextStringResID, float fTextSize, BrightestFlashlightMain activityParent) {
		try {
			miIconUncheckedResID = iIconUncheckedResID;
			miIconCheckedResID = iIconCheckedResID;
			miIconUncheckedSelectedResID = iIconUncheckedSelectedResID;
			miIconCheckedSelectedResID = iIconCheckedSelectedResID;
			//drawable and settings for the "focus" glow 
			float radii[] = { 12, 12, 12, 12, 12, 12, 12, 12 };
			//the dash pattern
			float dashArray[] = { 1, 3 };
			DashPathEffect dpe = new DashPathEffect(dashArray, 0.0f);
			mRoundRectShape = new RoundRectShape(radii, null, null);
			mRoundRectShapeDrawable = new ShapeDrawable(mRoundRectShape);
			// STROKE draws only the outline, so the focus marker is a dotted black rounded border.
			mRoundRectShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
			mRoundRectShapeDrawable.getPaint().setColor(Color.BLACK);
			mRoundRectShapeDrawable.getPaint().setPathEffect(dpe);
			//create the view
			mIcon = new ImageView(activityParent);
			mIcon.setImageResource(miIconUncheckedResID);
			// The state is set to match the unchecked icon chosen on the line above.
			mControlState = ControlState.UNCHECKED;
			//text subtitle
			mTextLabel = new TextView(activityParent);
			mTextLabel.setText(iTextStringResID);
			// This overload reads the size as sp; setLabelTextSize reads pixels.
			mTextLabel.setTextSize(fTextSize);
			mTextLabel.setTextColor(colorTextUnselected);
			// Runs after both children exist. The icon is added first, so in the default
			// horizontal orientation it sits to the left of the label.
			layoutChildControls();
		} catch (Exception e) {
			Log.e(TAG, "initialize() Failed", e);
			e.printStackTrace();
		}
	}
	protected void layoutChildControls() {
		try {
			//distance from edge of background
			LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsIcon.setMargins(miIconLeftMargins, miIconMargins, miIconMargins, miIconMargins);
			mIcon.setId(miIconID);
			addView(mIcon, paramsIcon);
			//distance from edge of background
			LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A bottom margin of 0 lets the label touch the bottom edge of the row.
			paramsLabel.setMargins(miTextMargins, miTextMargins, miTextMargins, miTextBottomMargin);
			mTextLabel.setId(miTextLabelID);
			addView(mTextLabel, paramsLabel);
		} catch (Exception e) {
			Log.e(TAG, "Exception in layoutChildControls()", e);
			e.printStackTrace();
		}
	}
	/**
	 * The background, the state and the icon change here. A HIDDEN control stays HIDDEN.
	 */
	public void deselect() {
		try {
			// Clears the whole background, including any focus outline set by setFocused.
			setBackgroundResource(0);
			if (mControlState == ControlState.CHECKED_SELECTED) {
				mIcon.setImageResource(miIconCheckedResID);
				mControlState = ControlState.CHECKED;
			}
			// Runs after the first check may have changed the state, but CHECKED never equals
			// UNCHECKED_SELECTED, so at most one branch fires.
			if (mControlState == ControlState.UNCHECKED_SELECTED) {
				mIcon.setImageResource(miIconUncheckedResID);
				mControlState = ControlState.UNCHECKED;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in deselect()", e);
			e.printStackTrace();
		}
	}
	public void select() {
		try {
			// Replaces the background, so a focus outline is dropped even though mbIsFocused stays
			// true.
			setBackgroundResource(R.drawable.selected_background_56h);
			if (mControlState == ControlState.CHECKED) {
				mIcon.setImageResource(miIconCheckedSelectedResID);
				mControlState = ControlState.CHECKED_SELECTED;
			}
			if (mControlState == ControlState.UNCHECKED) {
				mIcon.setImageResource(miIconUncheckedSelectedResID);
				mControlState = ControlState.UNCHECKED_SELECTED;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in select()", e);
			e.printStackTrace();
		}
	}
	/**
	 * Returns the new checked value, or false if an exception is caught. Example: CHECKED_SELECTED
	 * becomes UNCHECKED_SELECTED and returns false; HIDDEN counts as unchecked, so it becomes
	 * CHECKED and returns true.
	 */
	public boolean toggleChecked() {
		boolean bReturn = false;
		try {
			if (mControlState == ControlState.CHECKED || mControlState == ControlState.CHECKED_SELECTED) {
				setChecked(false);
			} else {
				setChecked(true);
				bReturn = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in toggleChecked()", e);
			e.printStackTrace();
		}
		return bReturn;
	}
	public void setChecked(boolean bChecked) {
		try {
			// The selected half of the state is read first so that changing the checked flag keeps
			// it.
			boolean bIsSelected = mControlState == ControlState.CHECKED_SELECTED || mControlState == ControlState.UNCHECKED_SELECTED? true: false;
			if (bChecked) {
				if (bIsSelected) {
					mIcon.setImageResource(miIconCheckedSelectedResID);
					mControlState = ControlState.CHECKED_SELECTED;
				} else {
					mIcon.setImageResource(miIconCheckedResID);
					mControlState = ControlState.CHECKED;
				}
			} else {
				if (bIsSelected) {
					mIcon.setImageResource(miIconUncheckedSelectedResID);
					mControlState = ControlState.UNCHECKED_SELECTED;
				} else {
					mIcon.setImageResource(miIconUncheckedResID);
					mControlState = ControlState.UNCHECKED;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in setChecked()", e);
			e.printStackTrace();
		}
	}
	public boolean getChecked() {
		boolean bChecked = false;
		try {
			// HIDDEN, UNCHECKED and UNCHECKED_SELECTED all report false.
			if (mControlState == ControlState.CHECKED || mControlState == ControlState.CHECKED_SELECTED) {
				bChecked = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in getChecked()", e);
			e.printStackTrace();
		}
		return bChecked;
	}
	public void setFocused(boolean bFocused) {
		try {
			mbIsFocused = bFocused;
			if (bFocused) {
				// Replaces any selected background that select() set.
				setBackgroundDrawable(mRoundRectShapeDrawable);
			} else {
				setBackgroundDrawable(null);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception in setFocused()", e);
			e.printStackTrace();
		}
	}
	public boolean getFocusState() {
		boolean bRet = false;
		try {
			bRet = mbIsFocused;
		} catch (Exception e) {
			Log.e(TAG, "Exception in getFocusState()", e);
			e.printStackTrace();
		}
		return bRet;
	}
	public void setLabelTextSize(float fTextSize) {
		try {
			// Size is in pixels, unlike the sp value passed to initialize().
			mTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
		} catch (Exception e) {
			Log.e(TAG, "Exception in setLabelTextSize()", e);
			e.printStackTrace();
		}
	}
}
