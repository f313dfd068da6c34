/*
 * Shows end-of-round results as a full-screen activity. It uses the same game-over layout and
 * formatting as AGame's game-over dialog and reads points, round time and record flags from
 * GameManager. The first button starts a new game through AGame.instance; both buttons then finish
 * this activity.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;

public class AGameDialog extends Activity implements View.OnClickListener
{
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature is requested before setContentView.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_gameover);
        ((TextView)this.findViewById(R.id.go_text1)).setText("Your Score: " + GameManager.points + " pts");
        String s;
        // Hundredths of the millisecond round time: 9050 gives 50, and 9005 gives 0, padded to 00.
        if ((s = "" + GameManager.roundTime % 1000L / 10L).length() == 1) {
            s = "0" + s;
        }
        ((TextView)this.findViewById(R.id.go_text2)).setText("Your Time: " + GameManager.roundTime / 1000L + "." + s + " s" + "\n\n");
        final TextView textView = (TextView)this.findViewById(R.id.go_text2a);
        if (GameManager.newRecord) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("New high score!");
        }
        else if (GameManager.bestTimeImproved) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("Same score, better time!");
        }
        else {
            textView.setVisibility(View.GONE);
            textView.setText("");
        }
        ((Button)this.findViewById(R.id.go_b1)).setOnClickListener(this);
        ((Button)this.findViewById(R.id.go_b2)).setOnClickListener(this);
    }
    
    /**
     * Relies on AGame.instance still being set; a click on any other view only finishes.
     */
    public void onClick(final View view) {
        if (view.getId() == R.id.go_b1) {
            AGame.instance.resetGame();
        }
        this.finish();
    }
}
