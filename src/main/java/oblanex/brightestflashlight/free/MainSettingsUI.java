/*
 * Draws a settings gear overlay at the bottom centre of the main screen and moves it through a
 * small state machine. The states are hidden, a transparent gear, a solid gear and a pressed gear,
 * each change played with a view animation. Touches move it from transparent to solid and from
 * solid to pressed, and a release over the gear fades everything out and asks the parent activity
 * to show the settings categories dialog. A handler timer fades an untouched solid gear back to
 * transparent. The class also holds hidden copies of a dialog title bar and a settings control,
 * laid out only so their widths can be measured when picking font sizes.
 */
package oblanex.brightestflashlight.free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* Settings button overlay for the main screen:
 * - first shows a transparent settings gear icon; when the user taps it, it fades
 *   to a solid button using an animation.
 * - tapping the solid button fades it to invisible and opens the settings categories dialog.
 * - a Runnable timer fades the solid button back to transparent after a while.
 * Also holds hidden measurement controls used to calculate dialog and control font sizes.
 */

public class MainSettingsUI
        extends RelativeLayout {
    // PROPERTY MEMBERS
    private static final String TAG = "MainSettingsUI";

    // Data Value Members
    private final int miBuffer = 30;

    // Application Screen Members
    BrightestFlashlightMain mActivityParent = null;
    ImageView mViewSettingsTransparentIcon = null;
    ImageView mViewSettingsSolidIcon = null;
    ImageView mViewSettingsIcon = null;


    /**
     * View IDs used only so the RelativeLayout rules in attachToLayout can place one child
     * relative to another; they must stay distinct within this layout.
     */
    private final int miViewSettingsTransparentIconID = 801;
    private final int miViewSettingsIconID = 802;
    private final int miWhiteCalcTitlebarIconID = 806;
    private final int miWhiteTextTitlebarID = 807;
    private final int miWhiteTextCalcControlID = 808;

    private ImageView mWhiteCalcTitlebarIcon = null;
    private TextView mWhiteTextTitlebar = null;
    private PictureListControl mWhiteTextCalcControl = null;
    
    /**
     * Chooses between normal and inverted gear images; showTransparent sets it from the display
     * preference before it reloads the images.
     */
    public boolean mbIsBackgroundWhite = true;

    // animation
    private enum State {
        /**
         * Steady states alternate with FADING_* states so touch handling and the animation
         * listeners can tell whether a transition is still running.
         */
        INVISIBLE, FADING_INVISIBLE_TO_TRANSPARENT,
        TRANSPARENT, FADING_TRANSPARENT_TO_SOLID,
        SOLID, FADING_SOLID_TO_TRANSPARENT,
        SELECTED, FADING_SOLID_TO_INVISIBLE
    }

    /**
     * Shared by the touch handler, the fade methods, the timer callback and the animation end
     * listeners, all of which run on the UI thread.
     */
    private State mState = State.INVISIBLE;
    
    /**
     * Ends the first fade-in from hidden and makes the gear eligible for the touch that turns it
     * solid.
     */
    Animation.AnimationListener animListenerInvisibleToTransparent = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            try {
                mState = State.TRANSPARENT;
            } catch (Exception e) {
                Log.e(TAG, "animListenerInvisibleToTransparent.onAnimationEnd() Failed", e);
                e.printStackTrace();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    Animation.AnimationListener animListenerTransparentToSolid = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            try {
                Log.d(TAG, "animListenerTransparentToSolid.onAnimationEnd");
                // Sets SOLID only if nothing else changed the state while the fade ran, so a press
                // (SELECTED) or a fade-out that started mid-animation is not overwritten.
                if (mState == State.TRANSPARENT || mState == State.FADING_TRANSPARENT_TO_SOLID)
                    mState = State.SOLID;
            } catch (Exception e) {
                Log.e(TAG, "animListenerTransparentToSolid.onAnimationEnd() Failed", e);
                e.printStackTrace();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    /**
     * Ends the timer fade, so the next DOWN touch again starts the transparent-to-solid fade.
     */
    Animation.AnimationListener animListenerSolidToTransparent = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            try {
                mState = State.TRANSPARENT;
            } catch (Exception e) {
                Log.e(TAG, "animListenerSolidToTransparent.onAnimationEnd() Failed", e);
                e.printStackTrace();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
    Animation.AnimationListener animListenerHide = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            try {
                mState = State.INVISIBLE;
                // Runs only after the fade-out has finished, so the overlay is disabled once it is
                // no longer visible.
                disableDialog();
            } catch (Exception e) {
                Log.e(TAG, "animListenerHide.onAnimationEnd() Failed", e);
                e.printStackTrace();
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };

    // constructor
    public MainSettingsUI(Context context) {
        super(context);
    }

    // custom functions
    public void attachToLayout(BrightestFlashlightMain activityParent, RelativeLayout layout) {
        try {
            Log.d(TAG, "attachToLayout");
            // Must be called once before any show, fade or measure method, since all of them use
            // the views and parent activity set up here.
            mActivityParent = activityParent;

            // settings button images
            mViewSettingsTransparentIcon = new ImageView(activityParent);
            // Runs while mbIsBackgroundWhite still holds its default of true, so the normal images
            // are used until showTransparent reads the preference.
            setTransparentIconResID();
            mViewSettingsTransparentIcon.setId(miViewSettingsTransparentIconID);
            RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpIcon.setMargins(0, 0, 0, 15);
            addView(mViewSettingsTransparentIcon, lpIcon);

            mViewSettingsIcon = new ImageView(activityParent);
            setSolidButtonResID();
            mViewSettingsIcon.setId(miViewSettingsIconID);
            // mutate() gives this drawable its own state, so zeroing its alpha hides the solid
            // gear without changing other drawables loaded from the same resource.
            mViewSettingsIcon.getDrawable().mutate().setAlpha(0);
            RelativeLayout.LayoutParams lpSolidIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpSolidIcon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpSolidIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpSolidIcon.setMargins(0, 0, 0, 15);
            addView(mViewSettingsIcon, lpSolidIcon);
            
            // Measurement Controls
            mWhiteTextCalcControl = new PictureListControl(mActivityParent);
            // Uses the same control class and text size as the real settings controls, so its
            // measured label width matches what the dialog controls will get.
            mWhiteTextCalcControl.initialize(R.drawable.settings_white_icon_50x50,
                            R.drawable.settings_white_icon_50x50,
                            R.drawable.settings_white_icon_50x50,
                            R.drawable.settings_white_icon_50x50,
                            R.string.SettingsSpaceLabel, Globals.fControlTextSize,
                            mActivityParent);
            RelativeLayout.LayoutParams lptxtviewHAWhiteControl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // The measurement controls are stacked above the solid gear: the control sits above
            // the gear, the title icon above the control, and the title text to the right of the
            // title icon.
            lptxtviewHAWhiteControl.addRule(RelativeLayout.ABOVE, mViewSettingsIcon.getId());
            lptxtviewHAWhiteControl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lptxtviewHAWhiteControl.setMargins(Globals.iControlLeftMargins, Globals.iControlTopMargins, Globals.iControlRightMargins, Globals.iControlBottomMargins);
            mWhiteTextCalcControl.setId(miWhiteTextCalcControlID);
            addView(mWhiteTextCalcControl, lptxtviewHAWhiteControl);

            // Titlebar Icon
            mWhiteCalcTitlebarIcon = new ImageView(mActivityParent);
            mWhiteCalcTitlebarIcon.setImageResource(R.drawable.settings_white_icon_50x50);
            RelativeLayout.LayoutParams lpWhiteTitlebarIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpWhiteTitlebarIcon.addRule(RelativeLayout.ABOVE, mWhiteTextCalcControl.getId());
            lpWhiteTitlebarIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpWhiteTitlebarIcon.setMargins(Globals.iTitlebarIconMarginLeft, Globals.iTitlebarIconMarginsTop, Globals.iTitlebarIconMarginsRight, Globals.iTitlebarIconMarginsBottom);
            mWhiteCalcTitlebarIcon.setId(miWhiteCalcTitlebarIconID);
            addView(mWhiteCalcTitlebarIcon, lpWhiteTitlebarIcon);

            // Titlebar
            mWhiteTextTitlebar = new TextView(mActivityParent);
            mWhiteTextTitlebar.setText(" ");
            mWhiteTextTitlebar.setTextSize(Globals.fDialogTitleTextSize);
            mWhiteTextTitlebar.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams lpWhiteTitlebar = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // ALIGN_BOTTOM plus RIGHT_OF mirrors a dialog title bar, so the width left for title
            // text matches the real dialog.
            lpWhiteTitlebar.addRule(RelativeLayout.ALIGN_BOTTOM, mWhiteCalcTitlebarIcon.getId());
            lpWhiteTitlebar.addRule(RelativeLayout.RIGHT_OF, mWhiteCalcTitlebarIcon.getId());
            lpWhiteTitlebar.setMargins(Globals.iTitlebarTextLeftMargins, Globals.iTitlebarTextTopMargins, Globals.iTitlebarTextRightMargins, Globals.iTitlebarTextBottomMargin);
            mWhiteTextTitlebar.setId(miWhiteTextTitlebarID);
            addView(mWhiteTextTitlebar, lpWhiteTitlebar);

            // attach to parent
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // WRAP_CONTENT width with MATCH_PARENT height lets the overlay span the screen's
            // height at the gear's width, so its own touch events reach the icon hit test.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(this, layoutParams);
        } catch (Exception e) {
            Log.e(TAG, "Exception in attachToLayout()", e);
            e.printStackTrace();
        }
    }

    public void showTransparent() {
        try {
            Log.d(TAG, "showTransparent");
            // The stored display preference picks a white or black background, and the flag set
            // here drives the image choice in the three image setters.
            if (Globals.ReadPreferenceBoolWithDefault(mActivityParent, Globals.strSettingsDisplayKeyName, Globals.strScreenValueName, false)) {
                setBackgroundColor(Color.WHITE);
                mbIsBackgroundWhite = true;
            }
            else {
                setBackgroundColor(Color.BLACK);
                mbIsBackgroundWhite = false;
            }

            // The images are reloaded after the flag changes so the gear matches the new
            // background, and the solid gear's alpha is zeroed again so only the transparent gear
            // can show.
            setTransparentIconResID();
            setSolidButtonResID();
            mViewSettingsIcon.getDrawable().mutate().setAlpha(0);
            
            // The fade-in starts only from INVISIBLE, so calling this again while visible updates
            // colours and images but does not replay the animation.
            if (mState == State.INVISIBLE) {
                Animation hide = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_invisible_to_transparent);
                hide.setAnimationListener(animListenerInvisibleToTransparent);
                hide.setFillAfter(true);
                mState = State.FADING_INVISIBLE_TO_TRANSPARENT;
                mViewSettingsTransparentIcon.startAnimation(hide);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in showTransparent()", e);
            e.printStackTrace();
        }
    }

    public void fadeTransparentToSolid() {
        try {
            Log.d(TAG, "fadeTransparentToSolid");
            setSolidButtonResID();
            // The pending timer is removed before a new one is posted, so only one fade-back stays
            // queued and the 8-second count restarts from now.
            killTimer();
            setDialogTimer();
            // Only the TRANSPARENT state starts the fade, so repeat calls during a fade or while
            // solid just restart the timer.
            if (mState == State.TRANSPARENT) {
                Animation hide = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_mainui_fade_button_invisible_to_solid);
                hide.setAnimationListener(animListenerTransparentToSolid);
                hide.setFillAfter(true);
                mState = State.FADING_TRANSPARENT_TO_SOLID;
                mViewSettingsIcon.startAnimation(hide);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in fadeTransparentToSolid()", e);
            e.printStackTrace();
        }
    }

    public void fadeSolidToTransparent() {
        try {
            Log.d(TAG, "fadeSolidToTransparent"); 
            setSolidButtonResID();
            // SELECTED is included so a pressed gear that is left alone still fades back when the
            // timer fires.
            if (mState == State.SOLID || mState == State.SELECTED) {
                killTimer();
                Animation hide = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_to_invisible);
                hide.setAnimationListener(animListenerSolidToTransparent);
                hide.setFillAfter(true);
                mState = State.FADING_SOLID_TO_TRANSPARENT;
                mViewSettingsIcon.startAnimation(hide);

                // The transparent gear replays its fade-in while the solid gear fades out, so one
                // image stays visible throughout the change.
                Animation animationImage = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_invisible_to_transparent);
                animationImage.setFillAfter(true);
                mViewSettingsTransparentIcon.startAnimation(animationImage);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in fadeSolidToTransparent()", e);
            e.printStackTrace();
        }
    }

    public void fadeToInvisible() {
        try {
            Log.d(TAG, "fadeToInvisible"); 
            killTimer();
            // Only the solid gear's animation has a listener, so its end alone moves the state to
            // INVISIBLE and disables the overlay. The two animations are expected to end together.
            Animation hide = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_to_invisible);
            hide.setAnimationListener(animListenerHide);
            hide.setFillAfter(true);
            mState = State.FADING_SOLID_TO_INVISIBLE;
            mViewSettingsIcon.startAnimation(hide);

            Animation animationImage = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_to_invisible);
            animationImage.setFillAfter(true);
            mState = State.FADING_SOLID_TO_INVISIBLE;
            mViewSettingsTransparentIcon.startAnimation(animationImage);

        } catch (Exception e) {
            Log.e(TAG, "Exception in fadeToInvisible()", e);
            e.printStackTrace();
        }
    }
    
    /**
     * Picks the transparent gear image from mbIsBackgroundWhite; any failure is logged and the old
     * image stays.
     */
    private void setTransparentIconResID() {
        try {
            if (mbIsBackgroundWhite) {
                mViewSettingsTransparentIcon.setImageResource(R.drawable.settings_gear_button_transparent230_75x75);
            }
            else {
                mViewSettingsTransparentIcon.setImageResource(R.drawable.settings_gear_button_transparent200_inverted_75x75);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in setTransparentIconResID()", e);
            e.printStackTrace();
        }
    }

    /**
     * Restores the unpressed solid image; the touch handler calls it to drop the pressed look on
     * cancel, on leaving the hit area and on release.
     */
    private void setSolidButtonResID() {
        try {
            if (mbIsBackgroundWhite) {
                mViewSettingsIcon.setImageResource(R.drawable.settings_gear_button_75x75);
            }
            else {
                mViewSettingsIcon.setImageResource(R.drawable.settings_gear_button_inverted_75x75);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in setSolidButtonResID()", e);
            e.printStackTrace();
        }
    }

    /**
     * The pressed image, shown only while the state is SELECTED.
     */
    private void setSolidButtonSelectedResID() {
        try {
            if (mbIsBackgroundWhite) {
                mViewSettingsIcon.setImageResource(R.drawable.settings_gear_button_selected_75x75);
            }
            else {
                mViewSettingsIcon.setImageResource(R.drawable.settings_gear_button_selected_inverted_75x75);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in setSolidButtonResID()", e);
            e.printStackTrace();
        }
    }
    
    /**
     * Called from animListenerHide once the fade to invisible is complete.
     */
    private void disableDialog() {
        try {
            setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Exception in disableDialog()", e);
            e.printStackTrace();
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float x,  y;
        try {
            // Returning false while hidden or fading out lets the touch pass to the views beneath
            // the overlay. Every other path, including the exception path, consumes the event.
            if ((mState != State.INVISIBLE) && (mState != State.FADING_SOLID_TO_INVISIBLE)) {
                x = event.getX();
                y = event.getY();
    
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each DOWN counts as user activity, so the parent's auto-off countdown and
                    // this class's fade-back timer are both restarted before anything else.
                    mActivityParent.resetCountdownTimer(); //reset autooff timer when user interacts with screen
                    killTimer();
                    setDialogTimer();
                    // A DOWN on a transparent gear only starts the fade to solid and is consumed,
                    // so the first tap reveals the button and cannot select it.
                    if (mState == State.TRANSPARENT) {
                        fadeTransparentToSolid();
                        return true;
                    }
                }
                
                // A cancelled gesture drops a press back to plain SOLID, so the following UP
                // cannot count as a tap.
                if ((event.getAction() == MotionEvent.ACTION_CANCEL) && (mState == State.SELECTED)) {
                    Log.d(TAG, "Received Touch-CANCEL");
                    Log.d(TAG, "CANCEL x=" + (int) x + "  CANCEL y=" + (int) y);
                    setSolidButtonResID();
                    mState = State.SOLID;
                }
    
                // icon bounds expanded by a touch buffer
                int left_InToggle = (mViewSettingsIcon.getLeft()) - miBuffer;
                // Icon coordinates are relative to this layout, as are the event coordinates, so
                // they compare directly. With miBuffer 30, an icon at left 100 and right 175
                // accepts x from 70 to 205.
                int right_InToggle = (mViewSettingsIcon.getRight()) + miBuffer;
                int top_InToggle = (mViewSettingsIcon.getTop()) - miBuffer;
                int bottom_InToggle = (mViewSettingsIcon.getBottom()) + miBuffer;
                
                // Any event outside the widened rectangle cancels a press and forces SOLID. This
                // also covers a DOWN outside the gear while a fade is still running.
                if ((x < left_InToggle) || (x > right_InToggle) || (y < top_InToggle) || (y > bottom_InToggle)) {
                    if (mState == State.SELECTED) {
                        Log.d(TAG, "Received ACTION=" + event.getAction() + "  Terminating Selection"); 
                        Log.d(TAG, "ACTION x=" + (int) x + "  ACTION y=" + (int) y);
                    }
                    
                    setSolidButtonResID();
                    mState = State.SOLID;
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "Received Touch-DOWN");
                    Log.d(TAG, "DOWN x=" + (int) x + "  DOWN y=" + (int) y);
        
                    // selection on DOWN requires a touch within the exact icon bounds
                    left_InToggle = mViewSettingsIcon.getLeft();
                    right_InToggle = mViewSettingsIcon.getRight();
                    top_InToggle = mViewSettingsIcon.getTop();
                    bottom_InToggle = mViewSettingsIcon.getBottom();
                    // Strict comparisons mean a DOWN exactly on the icon edge, such as x equal to
                    // its left, does not press the gear.
                    if ((x > left_InToggle) && (x < right_InToggle) && (y > top_InToggle) && (y < bottom_InToggle)) {
                        setSolidButtonSelectedResID();
                        mState = State.SELECTED;
                    }
                }
    
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "Received Touch-UP");
                    Log.d(TAG, "UP x=" + (int) x + "  UP y=" + (int) y);
                    Log.d(TAG, "mState=" + mState.ordinal());
                    // The unpressed image is restored on every release. A tap also needs the gear
                    // to have been SELECTED by a DOWN inside the exact icon bounds.
                    setSolidButtonResID();
                    // On UP the rectangle is still the widened one, since it is narrowed only in
                    // the DOWN branch. A press can therefore slide up to miBuffer pixels off the
                    // icon and still count as a tap.
                    if ((x > left_InToggle) && (x < right_InToggle) && (y > top_InToggle) && (y < bottom_InToggle)) {
                        if (mState == State.SELECTED) {
                            Log.d(TAG, "Tap Generated");
                            Log.d(TAG, "UP x=" + (int) x + "  UP y=" + (int) y);
                            // The gear fades out before the dialog opens. animListenerHide then
                            // sets INVISIBLE, so touches pass through while the dialog is up.
                            fadeToInvisible();
                            mActivityParent.showSettingsCategoriesDialog();
                        }
                        return true;
                    }
                    mState = State.SOLID;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "onTouchEvent() Failed", e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The handler is created with the thread that builds this view, so the posted fade runs on the
     * UI thread like every other state change.
     */
    protected Handler mHandlerTransitionTimer = new Handler();
    /**
     * Made once and then reused, so killTimer can remove any pending post by passing this same
     * instance.
     */
    Runnable mRunnable = null;

    protected void setDialogTimer() {
        try {
            if (mRunnable == null) {
                mRunnable = new Runnable() {
                    public void run() {
                        try {
                            fadeSolidToTransparent();
                        } catch (Exception e) {
                            Log.e(TAG, "run() Runnable Timer ObjectFailed", e);
                            e.printStackTrace();
                        }
                    }
                };
            }
            // After 8000 ms without a restart, the runnable calls fadeSolidToTransparent, which
            // does nothing unless the state is SOLID or SELECTED.
            mHandlerTransitionTimer.postDelayed(mRunnable, 8000);
        } catch (Exception e) {
            Log.e(TAG, "setTimer() Failed", e);
            e.printStackTrace();
        }
    }

    private void killTimer() {
        try {
            // Before the first setDialogTimer call there is no runnable and so nothing to remove.
            if (mRunnable != null) {
                mHandlerTransitionTimer.removeCallbacks(mRunnable);
            }
        } catch (Exception e) {
            Log.e(TAG, "killTimer() Failed", e);
            e.printStackTrace();
        }
    }

    public float CalcMaxDialogFontSize() {
        // Finds the largest title size up to the preferred size at which all four dialog titles
        // fit the hidden title bar's width, with a floor at the allowed minimum. The size only
        // ever decreases from one title to the next, so the result fits the longest title.
        float ScaledFontSize = Globals.fPreferredDialogTitleTextSize;
        float MinimumScaledFontSize = Globals.fMinAllowedDialogTitleTextSize;
        float CurrFontSize;
        Resources res;
        Paint pt;
        String sOption;
        try {
            int resID[] = new int[4];
            resID[0] = R.string.SettingsCategoriesDialogTitle;
            resID[1] = R.string.SettingsSoundDialogTitle;
            resID[2] = R.string.SettingsTimerDialogTitle;
            resID[3] = R.string.SettingsDisplayDialogTitle;

            res = mActivityParent.getResources();
            pt = new Paint();
            // A copy of the title bar's Paint keeps its typeface and settings while changing the
            // text size only on the copy, so the visible TextView is untouched.
            pt.set(mWhiteTextTitlebar.getPaint());
            for (int i = 0; i < 4; i++) {
                sOption = res.getString(resID[i]);

                // Text max width is titlebar width (- padding)
                int iLabelWidth = mWhiteTextTitlebar.getWidth();
                // A width of 0 means the title bar has not been laid out yet. The title is then
                // skipped, and if none were measured the preferred size is returned.
                if (iLabelWidth > 0) {
                    iLabelWidth = (iLabelWidth - mWhiteTextTitlebar.getPaddingLeft()) - mWhiteTextTitlebar.getPaddingRight();

                    boolean bTextFitsLabel = true;
                    CurrFontSize = ScaledFontSize;
                    // Shrinks one point at a time. With preferred 20, minimum 12 and a title that
                    // first fits at 16, sizes 20 to 17 fail, 16 fits, and 16 becomes the size that
                    // the next title starts from.
                    do {
                        pt.setTextSize(CurrFontSize);
                        float fTextWidth = pt.measureText(sOption);
                        bTextFitsLabel = (fTextWidth <= iLabelWidth);
                        if (!bTextFitsLabel) {
                            CurrFontSize--;
                            if (CurrFontSize < MinimumScaledFontSize) {
                                ScaledFontSize = MinimumScaledFontSize;
                                break;
                            }
                        } else if (CurrFontSize < ScaledFontSize) {
                            // A title that fits at the size it started with leaves the result
                            // unchanged and ends the loop through the while condition.
                            ScaledFontSize = CurrFontSize;
                            break;
                        }
                    } while ((!bTextFitsLabel) && (CurrFontSize >= MinimumScaledFontSize));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "CalcMaxDialogFontSize() Failed", e);
            e.printStackTrace();
            // On any failure the preferred size is returned instead of a partly reduced one.
            return Globals.fPreferredDialogTitleTextSize;
        }
        return ScaledFontSize;
    }

    // Returns the largest effective text size for contained text of Controls
    public float CalcMaxControlFontSize() {
            // Same shrinking search as CalcMaxDialogFontSize, run over ten control labels against
            // the hidden control's text label width. The starting size is replaced below by 80
            // percent of the dialog title size.
            float ScaledFontSize = Globals.fPreferredControlTextSize;
            float MinimumScaledFontSize = Globals.fMinAllowedControlTextSize;
            float CurrFontSize;
            Resources res;
            Paint pt;
            String sOption;
        try {
            int resID[] = new int[10];
            resID[0] = R.string.SettingsSoundLabel;
            resID[1] = R.string.SettingsTimerLabel;
            resID[2] = R.string.SettingsDisplayLabel;
            resID[3] = R.string.SettingsSilentModeLabel;
            resID[4] = R.string.Settings2MinutesLabel;
            resID[5] = R.string.Settings10MinutesLabel;
            resID[6] = R.string.SettingsNeverLabel;
            resID[7] = R.string.SettingsCameraLEDLabel;
            resID[8] = R.string.SettingsScreenLabel;
            resID[9] = R.string.SettingsOtherLightsLabel;

            // Default Font Size, shrink as necessary dependent on screen resolution or button size
            ScaledFontSize = Globals.fDialogTitleTextSize * 0.80f;

            res = mActivityParent.getResources();
            pt = new Paint();
            // Copies the paint of the hidden control's label, which was created with
            // Globals.fControlTextSize in attachToLayout, so measurements use the label's own font
            // settings.
            pt.set(mWhiteTextCalcControl.mTextLabel.getPaint());
            for (int i = 0; i < 10; i++) {
                sOption = res.getString(resID[i]);

                // Text max width is label width (- padding)
                int iLabelWidth = mWhiteTextCalcControl.mTextLabel.getWidth();
                // If the label is unmeasured, its width is 0 and every label is skipped. The
                // result is then the 80 percent starting size, not the preferred control size.
                if (iLabelWidth > 0) {
                    iLabelWidth = (iLabelWidth - mWhiteTextCalcControl.mTextLabel.getPaddingLeft()) - mWhiteTextCalcControl.mTextLabel.getPaddingRight();
                    boolean bTextFitsLabel = true;
                    CurrFontSize = ScaledFontSize;
                    do {
                        pt.setTextSize(CurrFontSize);
                        float fTextWidth = pt.measureText(sOption);
                        bTextFitsLabel = fTextWidth <= iLabelWidth;
                        if (!bTextFitsLabel) {
                            CurrFontSize--;
                            if (CurrFontSize < MinimumScaledFontSize) {
                                ScaledFontSize = MinimumScaledFontSize;
                                break;
                            }
                        } else if (CurrFontSize < ScaledFontSize) {
                            ScaledFontSize = CurrFontSize;
                            break;
                        }
                    } while ((!bTextFitsLabel) && (CurrFontSize > MinimumScaledFontSize));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "CalcMaxControlFontSize() Failed", e);
            e.printStackTrace();
            // The exception path returns the preferred control size, which can differ from the 80
            // percent value used when nothing could be measured.
            return Globals.fPreferredControlTextSize;
        }
        return ScaledFontSize;
    }
    
    public void hideMeasurementControls() {
        try {
            // INVISIBLE rather than GONE keeps the measurement views in the layout, so their
            // widths stay available to the CalcMax methods while nothing is drawn.
            mWhiteCalcTitlebarIcon.setVisibility(View.INVISIBLE);
            mWhiteTextTitlebar.setVisibility(View.INVISIBLE);
            mWhiteTextCalcControl.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e(TAG, "Exception in hideMeasurementControls()", e);
            e.printStackTrace();
        }
    }
    
}
