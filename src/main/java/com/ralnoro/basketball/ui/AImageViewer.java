/*
 * Shows one screenshot drawable full screen in a LinearLayout whose child fades in through a
 * layout animation, with an analytics session bracketing the visible period.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;

public class AImageViewer extends Activity
{
    protected void onCreate(final Bundle savedInstanceState) {
        // Window flags and the no-title feature are applied before setContentView, which
        // requestFeature requires.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout contentView = new LinearLayout(this);
        final ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.sshot_kb1);
        contentView.addView(imageView);
        this.setContentView(contentView);
        setLayoutAnim(contentView, this.getApplicationContext());
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Builds the same animation as AGame.setLayoutAnim: each child fades in over 750 ms, each next
     * child starting 187.5 ms later. With the single ImageView, only one fade shows.
     */
    public static void setLayoutAnim(final ViewGroup viewGroup, final Context context) {
        final AnimationSet set = new AnimationSet(true);
        final AlphaAnimation alphaAnimation;
        (alphaAnimation = new AlphaAnimation(0.0f, 1.0f)).setDuration(750L);
        set.addAnimation(alphaAnimation);
        final LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
        viewGroup.setLayoutAnimation(controller);
    }
    
    /**
     * The session opened here is closed in onStop.
     */
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
