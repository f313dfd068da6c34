package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;

/**
 * Stand-alone game-over screen showing the same score, time and record text as the game-over
 * dialog in AGame.
 */
public class AGameDialog extends Activity implements View.OnClickListener
{
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is FLAG_FULLSCREEN, 2048 is FLAG_FORCE_NOT_FULLSCREEN and 1 is FEATURE_NO_TITLE.
        // The feature is requested before setContentView.
        this.getWindow().addFlags(1024);
        this.getWindow().clearFlags(2048);
        this.getWindow().requestFeature(1);
        this.setContentView(R.layout.dialog_gameover);
        ((TextView)this.findViewById(R.id.go_text1)).setText("Your Score: " + GameManager.points + " pts");
        String s;
        // Hundredths padded to two digits: 12045 ms shows "12.04 s".
        if ((s = "" + GameManager.roundTime % 1000L / 10L).length() == 1) {
            s = "0" + s;
        }
        ((TextView)this.findViewById(R.id.go_text2)).setText("Your Time: " + GameManager.roundTime / 1000L + "." + s + " s" + "\n\n");
        final TextView textView = (TextView)this.findViewById(R.id.go_text2a);
        if (GameManager.newRecord) {
            // 0 is VISIBLE and 8 is GONE.
            textView.setVisibility(0);
            textView.setText("New high score!");
        }
        else if (GameManager.bestTimeImproved) {
            textView.setVisibility(0);
            textView.setText("Same score, better time!");
        }
        else {
            textView.setVisibility(8);
            textView.setText("");
        }
        ((Button)this.findViewById(R.id.go_b1)).setOnClickListener(this);
        ((Button)this.findViewById(R.id.go_b2)).setOnClickListener(this);
    }
    
    public void onClick(final View view) {
        // go_b1 needs AGame to still exist, since it goes through AGame.instance. Both buttons
        // close this screen.
        if (view.getId() == R.id.go_b1) {
            AGame.instance.resetGame();
        }
        this.finish();
    }
}
