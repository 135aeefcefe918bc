package oblanex.brightestflashlight.free;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base panel that fades in over the main layout and fades out again after 15 s with no input.
 * Subclasses supply the title icon and text and the top-left child control.
 */
public abstract class CustomDialog extends RelativeLayout
{

private static final String TAG = "CustomDialog";
/**
 * Only the fade listeners and the methods below change this state. Those methods use it to skip
 * repeated fade requests.
 */
public enum State
{
	HIDDEN,
	FADING_HIDDEN_TO_SOLID,
	SOLID,
	FADING_SOLID_TO_HIDDEN,
	ITEM_SELECTED
}        

public  BrightestFlashlightMain mActivityParent = null;
public  State             mState = State.HIDDEN;
private boolean           mbReturnIconHasFocus = false;

protected boolean         bInFocusedMode = false; 	
protected ImageView       mTitlebarIcon  = null;         // The small icon that appears to the left of the title bar
protected ImageView       mViewReturnIcon = null;        // The ImageView that draws the image at the bottom right of the dialog (example: back arrow, etc)
protected TextView        m_TextTitlebar = null;         // The Dialog's Title Text
protected final int       mcolorTitleText = Color.rgb(0, 0, 0);   
private   ImageView       mTitlebarSeparator = null;     // The thin horizontal line that separates the title bar from the children controls
private final int         miTitlebarHeight  = 5;
protected int             miTitleBarLineSeparatorMarginsTop    = 0;
protected int             miTitleBarLineSeparatorMarginsBottom = 15;
protected int             miTitleBarLineSeparatorMarginsLeftRight = 5;

/**
 * These fixed IDs let RelativeLayout rules refer to the child views, so each one must be unique
 * within this dialog.
 */
protected final int       miTextTitlebarID     = 100;      // Give each control a unique, consistent ID representation that is can be used to align
protected final int       miIconReturnID       = 101;      // controls with 
protected final int       miIconTitlebarID     = 102;
protected final int       miTitleBarSeparatorID= 103;

/**
 * Value in milliseconds, passed straight to postDelayed.
 */
protected int             miDialogInactiveTimeout = 15000; // 15 seconds ...
protected int             iIconMargins            = 15;
protected int             iReturnIconTopMargin    = 0;

protected final int 	colorSelected   = Color.rgb(66,232,255);
protected final int	    selTextRadius   = 3;
protected final int 	selDx           = 0;
protected final int 	selDy           = 0;
protected final int 	colorUnselected = Color.rgb(0,0,0);

/**
 * Moves to SOLID only if the state is still FADING_HIDDEN_TO_SOLID. A fade-out that starts
 * mid-animation is therefore not overwritten.
 */
Animation.AnimationListener animListenerHiddenToSolid = new Animation.AnimationListener() 
{
	public void onAnimationStart(Animation animation) 
	{   
	}
	public void onAnimationRepeat(Animation animation) 
	{         
	}
	public void onAnimationEnd(Animation animation) 
	{    	    	
		try
		{
			if(mState == State.FADING_HIDDEN_TO_SOLID)
				mState = State.SOLID;
		}
		catch(Exception e)
		{
			Log.e(TAG, "animListenerHiddenToSolid.onAnimationEnd() Failed", e);
			e.printStackTrace();
		}
	}         
};

Animation.AnimationListener animListenerHide = new Animation.AnimationListener() 
{
	public void onAnimationStart(Animation animation) 
	{   
	}
	public void onAnimationRepeat(Animation animation) 
	{         
	}
	// Sets HIDDEN with no state check, so any fade-out that ends leaves the dialog hidden.
	public void onAnimationEnd(Animation animation) 
	{    	    	
		try
		{
			mState = State.HIDDEN;
		}
		catch(Exception e)
		{
			Log.e(TAG, "animListenerHide.onAnimationEnd() Failed", e);
			e.printStackTrace();
		}
	}         
};

/**
 * The Handler is created with this object, so it must be built on a thread that has a Looper,
 * normally the UI thread.
 */
protected Handler   mHandlerTransitionTimer = new Handler();
Runnable            mRunnable = null;    

//===============================================
// Constructor 
//===============================================
public CustomDialog(Context context)
{
	super(context);

	setBackgroundColor(Color.WHITE);
}

/**
 * The activity reference must be set before instantiateChildControls, because every child view is
 * built with it as its context.
 */
public void attachToLayout(BrightestFlashlightMain activity, RelativeLayout layoutParent)
{
	try
	{
		mActivityParent = activity; // Set the reference to the parent activity ......

		instantiateChildControls();
		layoutChildControls();

		// Make the Dialog Invisible and NOT enabled to prevent it from receiving input ...
		setVisibility(View.INVISIBLE);
		// The dialog starts invisible and disabled, so it gets no input until fadeToSolid enables
		// it.
		setEnabled(false);

		ViewGroup.LayoutParams lpMainControl;
		RelativeLayout.LayoutParams rllp;
		lpMainControl = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.MATCH_PARENT);		
		rllp = new RelativeLayout.LayoutParams(lpMainControl);                        
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParent.addView(this, rllp);        
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in attachToLayout()", e);
		e.printStackTrace();
	}
}

protected void instantiateChildControls()
{        
	try
	{
		mTitlebarIcon = new ImageView(mActivityParent);
		mTitlebarIcon.setImageResource(getTitlebarIconResID());

		m_TextTitlebar = new TextView(mActivityParent);
		m_TextTitlebar.setText(getTitlebarTextResID());	
		m_TextTitlebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Globals.fDialogTitleTextSize);                 
		m_TextTitlebar.setTextColor(mcolorTitleText);

		mTitlebarSeparator = new ImageView(mActivityParent);
		mTitlebarSeparator.setBackgroundColor(mcolorTitleText);    

		mViewReturnIcon = new ImageView(mActivityParent);
		mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in instantiateChildControls()", e);
		e.printStackTrace();
	}
}

/**
 * afterLayoutChildControls places the title bar separator above this control. It must already have
 * a valid ID and be added to this layout.
 */
protected abstract PictureListControl getTopLeftChildControl();
public abstract void setControlsTextSize(float textSize);
protected abstract int getTitlebarIconResID();
protected abstract int getTitlebarTextResID();
public abstract boolean pumpOnKeyDown(int keyCode, KeyEvent event);

protected void layoutChildControls()
{
	try
	{
		// Layout the "Return-Back" Icon ....
		RelativeLayout.LayoutParams rllp;
		rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  // Align to the right side of the screen ...
		rllp.setMargins(iIconMargins, iReturnIconTopMargin, iIconMargins, iIconMargins); // Left, Top, Right, Bottom

		mViewReturnIcon.setId(miIconReturnID);
		addView(mViewReturnIcon, rllp);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in instantiateChildControls()", e);
		e.printStackTrace();
	}        
}

protected void afterLayoutChildControls()
{
	try
	{
		RelativeLayout.LayoutParams rllp;
		PictureListControl topLeftChildControl = getTopLeftChildControl(); 

		// Layout the Horizontal "Titlebar" Line Separator
		rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, miTitlebarHeight);
		// The title bar sits above the top-left child control, so subclasses must add that control
		// before calling this method.
		rllp.addRule(RelativeLayout.ABOVE, topLeftChildControl.getId());
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rllp.setMargins(miTitleBarLineSeparatorMarginsLeftRight, miTitleBarLineSeparatorMarginsTop, miTitleBarLineSeparatorMarginsLeftRight, miTitleBarLineSeparatorMarginsBottom); // Left, Top, Right, Bottom         

		mTitlebarSeparator.setId(miTitleBarSeparatorID);
		addView(mTitlebarSeparator, rllp);           

		// Layout the LEFT "Titlebar" Icon        
		rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ABOVE, mTitlebarSeparator.getId());
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Keep the Title Bar Icon clear of the title bar separator
		rllp.setMargins(Globals.iTitlebarIconMarginLeft, Globals.iTitlebarIconMarginsTop, Globals.iTitlebarIconMarginsRight, Globals.iTitlebarIconMarginsBottom); // Left, Top, Right, Bottom
			
		mTitlebarIcon.setId(miIconTitlebarID);   
		addView(mTitlebarIcon, rllp);  

		// Layout the "Titlebar" Text
		rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title text lines up with the icon's bottom edge, so both share a baseline above the
		// separator.
		rllp.addRule(RelativeLayout.ALIGN_BOTTOM, mTitlebarIcon.getId());
		rllp.addRule(RelativeLayout.RIGHT_OF, mTitlebarIcon.getId());
		rllp.setMargins(Globals.iTitlebarTextLeftMargins, Globals.iTitlebarTextTopMargins, Globals.iTitlebarTextRightMargins, Globals.iTitlebarTextBottomMargin); // Left, Top, Right, Bottom
			
		m_TextTitlebar.setId(miTextTitlebarID);
		addView(m_TextTitlebar, rllp);                   
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in afterLayoutChildControls()", e);
		e.printStackTrace();
	}
}

/**
 * deselectAll() - called  when the dialog is about to be hidden
 */
protected void deselectAll()
{
	try
	{
		mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);
		// The state returns to SOLID even while hidden or fading. A later fadeToSolid then skips
		// its animation because the state is no longer HIDDEN.
		mState = State.SOLID;
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in deselectAll()", e);
		e.printStackTrace();
	}		
}

public void setDialogTitleTextSize(float fSize)
{
	try
	{
		m_TextTitlebar.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);     
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in setDialogTitleTextSize()", e);
		e.printStackTrace();
	}
}

public void fadeToSolid()
{
	try
	{
		setEnabled(true);
		bringToFront();
		
		// Restart the inactivity timer
		killDialogTimer();
		setDialogTimer();

		// Only a HIDDEN or fading-out dialog animates. A dialog that is solid, fading in or has an
		// item selected is just re-enabled.
		if(mState != State.HIDDEN && mState != State.FADING_SOLID_TO_HIDDEN)
			return;

		Animation animSlideFromToAlpha = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_categories_fade_hidden_to_solid);
		animSlideFromToAlpha.setAnimationListener(animListenerHiddenToSolid); 
		animSlideFromToAlpha.setFillAfter(true); // Keep the final state once the animation ends
		// The state changes before startAnimation so the end listener sees FADING_HIDDEN_TO_SOLID.
		// Otherwise it would leave the state unchanged.
		mState = State.FADING_HIDDEN_TO_SOLID; // This MUST be set before the animation call !
		startAnimation(animSlideFromToAlpha);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in fadeToSolid()", e);
		e.printStackTrace();
	}
}

public void fadeToInvisible()
{
	try
	{
		// This guard stops a second fade-out from restarting the animation.
		if(mState == State.HIDDEN || mState == State.FADING_SOLID_TO_HIDDEN)   // We make sure that this method does not get called if we are in a hidden state already
			return;
		
		// The timer is cancelled so the pending runnable cannot start another fade and reopen the
		// settings dialog.
		mState = State.FADING_SOLID_TO_HIDDEN;
		killDialogTimer();

		Animation animFade1 = AnimationUtils.loadAnimation(mActivityParent, R.anim.settings_fade_to_invisible);
		animFade1.setAnimationListener(animListenerHide); 
		animFade1.setFillAfter(true);
		startAnimation(animFade1);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in fadeToInvisible()", e);
		e.printStackTrace();
	}
}

protected void setDialogTimer()
{
	try
	{            
		// The runnable is created once and reused, so killDialogTimer can remove it by identity.
		if(mRunnable == null)
		{
			mRunnable = new Runnable()
			{
				public void run()      
				{        
					try
					{
						deselectAll();
						fadeToInvisible();
						// When the timeout fires, the dialog hides itself and hands control back
						// to the main settings dialog.
						mActivityParent.showMainSettingsDialog();                                                                       
					}
					catch(Exception e)
					{
						Log.e(TAG, "run() Runnable Timer ObjectFailed", e);
						e.printStackTrace();
					}  
				}
			};
		}            
		// Callers must call killDialogTimer first, or the same runnable is queued twice and fires
		// twice.
		mHandlerTransitionTimer.postDelayed(mRunnable, miDialogInactiveTimeout);
	}
	catch(Exception e)
	{
		Log.e(TAG, "setDialogTimer() Failed", e);
		e.printStackTrace();
	}
}

protected void killDialogTimer()
{
	try
	{
		// Before the first setDialogTimer call there is nothing queued, so a null runnable is
		// skipped.
		if(mRunnable != null)
			mHandlerTransitionTimer.removeCallbacks(mRunnable);
	}
	catch(Exception e)
	{
		Log.e(TAG, "killDialogTimer() Failed", e);
		e.printStackTrace();
	}        
}

protected void setReturnFocused(boolean value)
{
	try
	{
		mbReturnIconHasFocus = value; // Used to easily determine if the user has exited by pressing the return icon

		if(mbReturnIconHasFocus)
			mViewReturnIcon.setImageResource(R.drawable.settings_return_focused_75x75);
		else
			mViewReturnIcon.setImageResource(R.drawable.settings_return_75x75);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in setReturnFocused()", e);
		e.printStackTrace();
	}
}

protected boolean getReturnFocusState()
{
	try
	{
		return(mbReturnIconHasFocus);
	}
	catch(Exception e)
	{
		Log.e(TAG, "Exception in getReturnFocusState()", e);
		e.printStackTrace();
		return(false);
	}
}

}
