/*
 * Shows a full-screen, untitled loading layout while the game renderer loads. While
 * EGLRenderer.loadState differs from EGLView.STATE_ACCEPTING, back and D-pad centre presses are
 * consumed. When the screen is paused it finishes itself and passes the pause on to
 * AGame.instance. A static helper gives a panel a staggered fade-in for its children.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.EGLRenderer;
import com.ralnoro.basketball.engine.EGLView;

public class ALoading extends Activity 
{
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Window features must be requested before setContentView, or Android throws when content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView( R.layout.mloading );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }
    
    // Back and centre keys are swallowed until the renderer reaches load state 3
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(((keyCode == KeyEvent.KEYCODE_BACK) ||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) )&&( EGLRenderer.loadState != EGLView.STATE_ACCEPTING)){
        	return true;
        }else{
        	return super.onKeyUp(keyCode, event);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Key down uses the same test as onKeyUp, so a whole press is consumed while loading;
    	// returning true stops the default back action from finishing the activity.
    	if((( keyCode == KeyEvent.KEYCODE_BACK) ||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) )&&(EGLRenderer.loadState != EGLView.STATE_ACCEPTING)) {
    		return true;
    	}else{
    		return super.onKeyDown(keyCode, event);   
    	}
    	
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }

    /**
     * Each child of the panel fades from transparent to opaque over 750 ms, and the 0.25 delay
     * starts each next child 0.25 × 750 ≈ 187 ms after the one before.
     */
    public static void setLayoutAnim( ViewGroup panel, Context ctx ) 
    {
        AnimationSet set = new AnimationSet( true );
        Animation animation = new AlphaAnimation( 0.0f, 1.0f );
        animation.setDuration( 750 );
        set.addAnimation( animation );

        LayoutAnimationController controller = new LayoutAnimationController( set, 0.25f );
        panel.setLayoutAnimation( controller );
    }
    
    public void onConfigurationChanged( Configuration newConfig ) 
    {
        super.onConfigurationChanged( newConfig );
    }
    
    @Override
    protected void onResume() {
    	 super.onResume();
    	
    }
    @Override
    protected void onPause() {
    	 super.onPause();
    	 // The loading screen is closed and the game is paused along with it
    	 finish();
    	 // The pause is forwarded only when an AGame instance exists; otherwise the loading screen
    	 // just finishes.
    	 if( AGame.instance != null ) {
    	 	AGame.instance.onPause();
    	 }
    	
    }
}
