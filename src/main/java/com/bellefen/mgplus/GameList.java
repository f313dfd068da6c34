/*
 * Shows a full-screen list of games read from the mg_games XML resource, and opens the market
 * details page of the game that is tapped. onCreate parses the entries with loadGames and hands
 * that same ArrayList to GameAdapter. It then starts GetAppsTask, which waits for
 * DeviceProperty.mInstalledPackages and marks each Game installed (1) or not (-1). Back on the UI
 * thread, the task tells the adapter to redraw. Because the task and the adapter share the same
 * Game objects, the status texts change without the list being rebuilt.
 */
package com.bellefen.mgplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.engine.util.DeviceProperty;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameList extends Activity
{

private GameAdapter mAdapter;
private ArrayList<Game> gameList;

public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	// requestFeature has to run before setContentView; once content has been set, the platform
	// throws.
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	
	setContentView(R.layout.mg_list);
	
	gameList = loadGames();
	// The adapter keeps this same list, so adapter positions match gameList indexes in the click
	// handler below.
	mAdapter = new GameAdapter(this, gameList);
	
	
	final ListView lv = (ListView) findViewById(R.id.list);
	lv.setAdapter(mAdapter);
	
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes gameList directly, which is valid because the adapter shows that
			// list in the same order.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameList.get(position).mPackageName) );
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	});
	
	
	// Started last, so mAdapter already exists when onPostExecute calls it.
	new GetAppsTask().execute(this);
	
}

/**
 * Walks the pull-parser events and builds one Game for each <item> start tag from its name, pname,
 * icon, video and desc attributes. On a parse or IO error it prints the stack trace and returns
 * the games read so far. The finally block closes the parser on every path.
 */
private ArrayList<Game> loadGames() {
	ArrayList<Game> gameList = new ArrayList<Game>();
	XmlResourceParser xpp = null;
	try {
	xpp = this.getResources().getXml(R.xml.mg_games);
	// Steps past the start-of-document event so that the loop begins on the first real event.
	xpp.next();
	int eventType = xpp.getEventType();
	while (eventType != XmlPullParser.END_DOCUMENT) {
		if(eventType == XmlPullParser.START_TAG) {
	         
	    	 if(xpp.getName().equals("item")) {
	    		Game game = new Game();
	    		game.mTitle = xpp.getAttributeValue(null, "name");
	    		game.mPackageName = xpp.getAttributeValue(null, "pname");
	    		// The icon attribute is a drawable name looked up in this app's package; an
	    		// unknown name gives id 0.
	    		game.mIconResId = getResources().getIdentifier(xpp.getAttributeValue(null, "icon"), "drawable", getPackageName());
	    		game.mVideoUrl = xpp.getAttributeValue(null, "video");
	    		game.mDescription = xpp.getAttributeValue(null, "desc");
	    		
	    		// The entry for the running app itself is marked installed straight away, before
	    		// the background check runs.
	    		if(game.mPackageName.equals(this.getPackageName())) {
	    			game.mInstalled = 1;
	    		}
	    		
	    		gameList.add(game);
	    	 }
	     }
		 eventType = xpp.next();
	}
	
	
	}
	catch (XmlPullParserException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		if (xpp != null) xpp.close();
	}
	
	return gameList;
}
private class GetAppsTask extends AsyncTask<Context, Object, Void>
{
public GetAppsTask() {
	
}
@Override
protected Void doInBackground(Context... params) {
	
	// Polls once a second until other code sets the package list; if it is never set, this task
	// never finishes.
	while(DeviceProperty.mInstalledPackages == null) {
		SystemClock.sleep(1000);
	}
	
	// Resets every entry first, so a game that is not found in the package list shows "GET IT!",
	// including any entry loadGames pre-marked.
	for(Game g : gameList) {
		g.mInstalled = -1;
	}

	// Compares every game against every installed package name; a match sets the game to 1.
	for(Game g : gameList) {
		for(DeviceProperty.PInfo p :DeviceProperty.mInstalledPackages) {
			if(p.pname.equals(g.mPackageName)) {
				g.mInstalled = 1;
			}
		}
	}

	
	return null;
}

/**
 * Runs on the UI thread after doInBackground, so the rows redraw with the new mInstalled values.
 */
protected void onPostExecute(Void result) {
	mAdapter.notifyDataSetChanged();	
}

}

public class GameAdapter extends BaseAdapter 
{
    private Context mContext;
    private ArrayList<Game> mGameList;
    
    public GameAdapter(Context c, ArrayList<Game> gameList) {
        mContext = c;
        mGameList = gameList;
    }

    public int getCount() {
        return mGameList.size();
    }

    public Game getItem(int position) {
        return mGameList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when it is given, so every branch below sets both the status text and its
     * color; otherwise a recycled row would keep the previous game's values. The status is
     * "Installed" for 1, "GET IT!" in orange for -1, and empty otherwise.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rowLayout;
        Game game = mGameList.get(position);
        
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowLayout = (LinearLayout) inflater.inflate(R.layout.mg_list_item, parent, false);
        } else {
            rowLayout = (LinearLayout) convertView;
        }
 
        TextView l = (TextView) rowLayout.findViewById(R.id.game_name);
        l.setText(game.mTitle);
        l = (TextView) rowLayout.findViewById(R.id.game_desc);
        l.setText(game.mDescription);
        if(game.mInstalled == 1) {
        	l = (TextView) rowLayout.findViewById(R.id.game_status);
        	l.setText("Installed");
        }
        else if(game.mInstalled == -1) {
        	l = (TextView) rowLayout.findViewById(R.id.game_status);
        	l.setText("GET IT!");
        }
        else {
        	l = (TextView) rowLayout.findViewById(R.id.game_status);
        	l.setText("");        	
        }
        
        // l refers to the game_status view here, whichever branch above ran.
        if(game.mInstalled == -1) {
        	l.setTextColor(0xFFDE6B21);
        }
        else {
        	l.setTextColor(0xFF101010);        	
        }
        		
        ImageView i = (ImageView) rowLayout.findViewById(R.id.game_icon);
        // An id of 0, from an unknown icon name, clears the background.
        i.setBackgroundResource(game.mIconResId);
        
       
        return rowLayout;
    }

}

}
