/*
 * Shows one of several full-screen text screens, chosen by the int "mode" extra: 0 is help, 1 is
 * about with the version name, 3 is the high-score table, and 4 is a promotion panel with a
 * screenshot and a download button. Any other mode leaves the layout as inflated. For mode 3 a
 * LoadingTask first posts the player's best score when a name is set and the score is high enough,
 * then fetches the list into highScores on a background thread. Its onPostExecute rebuilds the
 * table on the UI thread from that list. Dialog 0 reports that the store app could not be opened.
 */
package com.ralnoro.basketball.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.ralnoro.basketball.net.HTTPTools;
import com.ralnoro.basketball.net.HighScore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class AText extends Activity 
{
	/**
	 * Written by submitScore on the background thread and read in onPostExecute; AsyncTask makes
	 * the background writes visible to onPostExecute.
	 */
	ArrayList highScores;
	Typeface typeface;
	private Typeface buttonTypeface;
	private TextView textView;
	
	/**
	 * Stays 0, the help screen, when the intent carries no extras.
	 */
	private int mode = 0;
	
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        if( this.getIntent().getExtras() != null ) {
        	mode = this.getIntent().getExtras().getInt( "mode" );
        	this.getIntent().getExtras().clear();
        }
        
        // The title feature must be requested before setContentView adds content.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.setContentView( R.layout.mtext );
        setLayoutAnim( (LinearLayout)findViewById( R.id.dialog_root1 ), getApplicationContext() );

        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        
        typeface = Typeface.DEFAULT;
        // Loaded from the app assets; only the mode 4 download button uses this font.
        buttonTypeface = Typeface.createFromAsset( getAssets(), "fonts/PublicEnemyNF.ttf" );
           
        textView = (TextView)this.findViewById( R.id.text1 );
        
        textView.setTypeface( this.typeface );
        
        if( mode == 0 ) {
	        textView.setText( R.string.help_main );
	        textView.setGravity( Gravity.CENTER );
	        textView.setPadding( 0, 1, 8, 1 );
        } else if( mode == 1 ) {
	        // Builds the full app name, a line with "v" and the version, blank lines, then the
	        // about text; the version shows " - " when the package lookup fails.
	        textView.setText( this.getString( R.string.app_name_full ) + "\n v"+ getVersionName()+"\n\n\n" + this.getString( R.string.about_main ) );
	        textView.setGravity( Gravity.CENTER );
	        textView.setPadding( 0, 1, 4, 1 );
	        textView.setTextSize( 17 );
        } else if( mode == 3 ) {
        	// The task starts before the placeholder row is added, but onPostExecute runs on the
        	// UI thread only after onCreate returns, so the placeholder is always in place before
        	// it is replaced.
        	new LoadingTask( this ).execute( (TextView)null );
	        
	        TableLayout table = (TableLayout)this.findViewById( R.id.text_table );
	        
	        // Clears any rows from the layout so the table holds only the rows built here.
	        table.removeAllViews();
	        
	        TableRow tr = new TableRow( this );
	        
	        TextView text = new TextView( this );
	        text.setText( "Loading high scores..." );
	        text.setTypeface( this.typeface );
	        text.setTextSize( 17 );
	        text.setTextColor( 0xFFFFFFFF );
	        text.setPadding( 0, 3, 15, 3 );
	        
	        tr.addView( text );
	        
	        table.addView( tr );
        } else if( mode == 4 ) {
        	TableLayout table = (TableLayout)this.findViewById( R.id.text_table );
	        
	        table.removeAllViews();
	        
	        TableRow tr = new TableRow( this );
	        
	        TextView text = new TextView( this );
	        text.setText( R.string.moregames );
	        text.setTypeface( this.typeface );
	        text.setTextSize( 15 );
	        text.setTextColor( 0xFFFFFFFF );
	        text.setPadding( 0, 2, 0, 1 );
	        text.setGravity( Gravity.LEFT );
	        tr.addView( text );
	        // The same params object spans three columns and is reused for the caption row below.
	        TableRow.LayoutParams p = new TableRow.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
	        p.span = 3;
	        text.setLayoutParams( p );
	        
	        table.addView( tr );
	        
	        TableRow tr2 = new TableRow( this );
	        ImageView img = new ImageView( this );
	        img.setImageResource( R.drawable.sshot_kb1_sm );
	        img.setPadding( 0, 3, 8, 2 );
	        img.setOnClickListener( new OnClickListener() {
				public void onClick( View v ) 
				{
					FlurryAgent.onEvent( "MG -> Screenshot" );
					startActivity( new Intent( AText.this.getApplicationContext(), AImageViewer.class ) );
				}
	        		 
	        } );
	        tr2.addView( img );
	        table.addView( tr2 );
	        
	        
	        TableRow tr3 = new TableRow( this );
	        TextView text2 = new TextView( this );
	        text2.setText( "Click thumbnail to view full" );
	        text2.setTypeface( this.typeface );
	        text2.setTextSize( 12 );
	        text2.setTextColor( 0xFFFFFFFF );
	        text2.setPadding( 0, 1, 0, 0 );
	        text2.setGravity( Gravity.CENTER_HORIZONTAL );
	        tr3.addView( text2 );
	        
	        text2.setLayoutParams( p );
	        
	        table.addView( tr3 );
        
        
        	// If the colour list fails to parse, the error is printed and the button is still
        	// built.
        	ColorStateList csl = null;
        	try {
        		csl = ColorStateList.createFromXml(getResources(), getResources().getXml( R.color.cmmenu ) );
        	} catch( Exception e ) {
        		e.printStackTrace();
        	}
            
            Button button = new Button( this );
            button.setTextColor( csl );
            button.setBackgroundResource( R.drawable.button );
            button.setTextSize( 22 );
            button.setTypeface( this.buttonTypeface );
            button.setText( "Download" );
            button.setOnClickListener( new OnClickListener() {
				
				public void onClick( View v ) 
				{
					FlurryAgent.onEvent( "MG -> Market" );
					try {
					    // Opens the store page through a market: URI. The catch covers the case
					    // where no installed app handles it, and NEW_TASK lets the store start in
					    // its own task.
					    Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.bellefen.kolobok" ) );
					    i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					    startActivity( i );
					} catch( Exception e ) {
						// No market app available: show the error dialog
						showDialog( 0 );
						
					}
				}
			} );
            
            button.setLayoutParams( new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
            
            ((LinearLayout)findViewById( R.id.text_host )).addView( button );
        	
        }

    }
    
    /**
     * Runs the score submit and fetch off the UI thread, then redraws the table. It keeps a
     * reference to the activity to reach its views, typeface and highScores.
     */
    private class LoadingTask extends AsyncTask<TextView, Integer, Object> 
    {
    	private AText text;
    	
    	protected LoadingTask( AText text ) {
    		this.text = text;
    	}
    	
    
        protected Object doInBackground( TextView... tv_anim ) 
        {
        	// The returned value only marks completion; the list itself reaches onPostExecute
        	// through text.highScores.
        	return submitScore();
        }
    
        protected void onProgressUpdate( Integer... progress ) {
        }
    
        protected void onPostExecute( Object result ) 
        {
        	// Rebuild the table with the loaded high scores
			TableLayout table = (TableLayout)text.findViewById( R.id.text_table );
	        
	        // Removes the loading row before the header and score rows are added.
	        table.removeAllViews();
	        
	        TableRow tr = new TableRow( text );
	        
	        TextView text1 = new TextView( text );
	        
	        text1.setText( "Name" );
	        text1.setTextSize( 20 );
	        text1.setTextColor( 0xFFFFFFFF );
	        text1.setTypeface( this.text.typeface );
	        text1.setPadding( 3, 3, 1, 0 );
	        
	        tr.addView( text1 );
	        
	        
	        TextView text2 = new TextView( text );
	        text2.setText( "Score" );
	        text2.setTextSize( 20 );
	        text2.setTextColor( 0xFFFFFFFF );
	        text2.setTypeface( this.text.typeface );
	        text2.setPadding( 3, 3, 15, 0 );
	        text2.setGravity( Gravity.CENTER );
	        tr.addView( text2 );
	        
	        TextView text3 = new TextView( text );
	        text3.setText( "Time" );
	        text3.setTextSize( 20 );
	        text3.setTextColor( 0xFFFFFFFF );
	        text3.setTypeface( this.text.typeface );
	        text3.setPadding( 3, 3, 15, 0 );
	        text3.setGravity( Gravity.CENTER );
	        tr.addView( text3 );
	        
	        table.addView( tr );
	        
	        // The raw list is cast to HighScore elements, the type HTTPTools.getHighScores fills
	        // it with.
	        for( HighScore sc: (ArrayList<HighScore>)text.highScores ) {
	        	TableRow tr2 = new TableRow( text );
	        	
	        	TextView text10 = new TextView( text );
		        
		        text10.setText( sc.name );
		        text10.setTextSize( 18 );
		        // A row is marked as the player's when its id equals GameManager.playerName, the
		        // key saved on this device's first submit.
		        if( sc.id.equals( GameManager.playerName ) ) {
		        	text10.setTextColor( 0xFFFF4444 );
		        	text10.setText( sc.name+" (you)" );
		        } else {
		        	text10.setTextColor( 0xFFFFFFFF );
		        }
		        
		        text10.setTypeface( this.text.typeface );
		        text10.setPadding( 3, 3, 1, 0 );
		        
		        tr2.addView( text10 );
	        
	        	TextView text20 = new TextView( text );
	        	text20.setText( ""+sc.score );
	        	text20.setTypeface( this.text.typeface );
	        	text20.setTextSize( 18 );
	        	text20.setTextColor( 0xFFFFFFFF );
	        	text20.setPadding( 0, 3, 15, 3 );
	        	text20.setGravity( Gravity.CENTER );
	        	
	        	tr2.addView( text20 );
		        
		        // Time in milliseconds shown as seconds with two decimals
		        TextView text30 = new TextView( text );
		        // secondScore is in milliseconds: 12345 gives 12 and 345/10 = 34, so "12.34"; for
		        // 12056, 56/10 = 5 is below 10, so the next line pads it to "12.05".
		        text30.setText( sc.secondScore/1000+"."+(sc.secondScore%1000)/10 );
		        if( (sc.secondScore%1000) / 10 < 10 ) {
		        	text30.setText( sc.secondScore/1000+".0"+(sc.secondScore%1000)/10 );
		        }
		        text30.setTypeface( this.text.typeface );
		        
		        text30.setTextSize( 18 );
		        text30.setTextColor( 0xFFFFFFFF );
		        text30.setPadding( 0, 3, 15, 3 );
		        text30.setGravity( Gravity.CENTER );
		        
		        tr2.addView( text30 );
		        
		        table.addView( tr2 );
	        }
	        
	        // An empty or missing list shows one error row across all three columns; a filled list
	        // shows a toast instead when no player name is set.
	        if( text.highScores == null || text.highScores.size() == 0 ) {
	        	
	        	TableRow tr2 = new TableRow( text );
	        	TextView text11 = new TextView( text );
	        	
	        	text11.setText( "Unable to retrieve high scores :( Check your intenet connection, try again, and contact the devs if nothing helps" );
	        	
	        	TableRow.LayoutParams p = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	        	p.span = 3;
	        	
	        	text11.setLayoutParams( p );
	        	text11.setTypeface( this.text.typeface );
	        	text11.setTextSize( 18 );
	        	text11.setTextColor( 0xFFFFFFFF );
	        	text11.setPadding( 0, 3, 15, 3 );
	        	
	        	tr2.addView( text11 );
	        	table.addView( tr2 );
	        } else {
	        	if( ASettings.playerName.length() == 0 ) {
	        		Toast.makeText( text, "You must first enter your name in the settings menu to get ranked.", Toast.LENGTH_LONG ).show();
	        	}
	        }
	        
        }
    
        private Long submitScore() 
        {
        	// A score is posted only when a name is set and the best score is above 10; otherwise
        	// the method only fetches the list.
        	if( ASettings.playerName.length() > 0 && GameManager.bestPoints[0] > 10 ) {
		       	int points = GameManager.bestPoints[0];
		       	int time = GameManager.bestTimes[0];
	        	String name = ASettings.playerName;
	        	// uptimeMillis counts milliseconds since boot; it is sent as "time" and also feeds
	        	// the key.
	        	long last_time = SystemClock.uptimeMillis();
	        	
	        	// The key is sent with the score and becomes the player's id on first submit
	        	String key = HTTPTools.md5( ASettings.playerName + ( last_time % 5000 ) );
	        	// The id is assigned once and persisted, so later submits keep the first key as id
	        	// while each call sends a new key, e.g. uptime 123456 gives 123456 % 5000 = 3456
	        	// and the md5 of the name followed by "3456".
	        	if( GameManager.playerName.length() <= 0 ) {
	        		GameManager.playerName = key;
	        		GameManager.save();
	        	}
	         	
	            HashMap<String,String> hs = new HashMap<String, String>();
	
	            hs.put( "key", key ); 
	            hs.put( "id", GameManager.playerName );
	            hs.put( "name", name );
	            hs.put( "score", ""+points );
	            hs.put( "score2", ""+time );
	            hs.put( "time", last_time+"" );
	            // Network errors are only printed; the high-score fetch below still runs.
	            try {
					
					HTTPTools.sendPostRequest( "http://highscores.example/bball/addscore.php", hs );
		        } catch( ClientProtocolException e ) {
					e.printStackTrace();
				} catch( IOException e ) {
					e.printStackTrace();
				}
		        
        	}
        	// Runs whether or not a score was posted, so the table always shows the latest fetch
        	// result.
        	text.highScores = HTTPTools.getHighScores();
            return Long.valueOf(1);
        }
    }
    
    /**
     * Only id 0 builds a dialog, and every other id returns null; Android keeps a dialog it
     * created here and reuses it for later showDialog calls.
     */
    protected Dialog onCreateDialog( int id ) 
    {
        Dialog dialog;
        AlertDialog.Builder builder;
        switch( id ) {
        	case 0:
	            FlurryAgent.onEvent( "MG -> Can't launch Market app" );
	            builder = new AlertDialog.Builder(this);
	            builder.setTitle( "Error" )
	                   .setMessage( "Unable to launch Android Market application, please start it manually or use an alternative application store." )
	                   .setPositiveButton( "Close", null );
	        	dialog = builder.create();
	        	return dialog;
        	default:
        		return null;
        }
    }
        
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }

    /**
     * Each child of the panel fades in over 750 ms, and each next child starts 0.25 × 750 ≈ 187 ms
     * after the one before.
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
    
    @Override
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
    	
    }
    
    private String getVersionName() 
    {
        try {
            return this.getPackageManager().getPackageInfo( this.getPackageName(), 0 ).versionName;
        } catch( NameNotFoundException e ) {
            // This fallback text appears in the about screen in place of the version number.
            return " - ";
        }
    }
    
    @Override
    public void onStart() 
    {
    	super.onStart();
 		 // This analytics session is closed in onStop, so the two calls stay paired for each
 		 // visible period.
 		 FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	
    }
    
    @Override
    public void onStop() {
    	 super.onStop();
    	 FlurryAgent.onEndSession( this );
     	
     }

}
