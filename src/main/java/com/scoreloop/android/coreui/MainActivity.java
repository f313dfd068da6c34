/*
 * Home screen of the online section. onCreate shows a sending placeholder and then submits five
 * scores, each through its own ScoreController reporting to ScoreSubmitObserver. Modes 0 to 3 use
 * GameManager's best points and times; mode 4 uses the user's skill value. The static showMenu
 * takes the activity and replaces the placeholder with entries for highscores, profile and about.
 * Static fields hold the current challenge and the largest skill value seen, and other classes
 * reach them through the static accessors.
 */
package com.scoreloop.android.coreui;

import android.os.Bundle;
import android.widget.ListView;

import com.ralnoro.basketball.R;
import com.ralnoro.basketball.game.GameManager;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	/**
	 * Only written through clearLoading, which HighscoresActivity.onCreate calls.
	 */
	private static boolean loading;
	
	
	public static void setScore(Score score) {
	}

	private int minorScore;
	private int score;
	private static int minSkill;
	private static Challenge challenge;
		
	ListView listView;
	
	int index;

	// Fills the menu list with the highscores, profile and about entries.
	static void showMenu(MainActivity activity) {
		activity.updateLoginText();
		final List<MenuEntry> list = new ArrayList<MenuEntry>();

		MenuEntry highscores = new MenuEntry(activity.getString(R.string.sl_highscores), 2);
		// Lists the best points of modes 0 to 3 in that order, separated by slashes.
		highscores.setDescription("Your scores: " + GameManager.bestPoints[0] + "/" + GameManager.bestPoints[1] + "/"
				+ GameManager.bestPoints[2] + "/" + GameManager.bestPoints[3]);
		highscores.setActionText(activity.getString(R.string.sl_view_highscores));
		list.add(highscores);

		MenuEntry profile = new MenuEntry(activity.getString(R.string.sl_profile), 1);
		profile.setDescription("Name: " + Session.getCurrentSession().getUser().getDisplayName());
		profile.setActionText(activity.getString(R.string.sl_edit_profile));
		list.add(profile);

		MenuEntry about = new MenuEntry(activity.getString(R.string.sl_about), 3);
		about.setActionText(activity.getString(R.string.sl_about_long));
		list.add(about);

		MenuAdapter adapter = new MenuAdapter(activity, activity, list);
		activity.listView.setAdapter(adapter);
		activity.showProgress(false);
	}

    @Override      
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_main);
        AppConfig.getInstance(this);
        AppConfig.initialize();
        updateLoginText();
        setHeading(getString(R.string.sl_home), false);                
        listView = (ListView) findViewById(R.id.list_view);
        
        showLoading(true);
        
        listView.setOnItemClickListener(new MenuClickListener(this));
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
   
        showProgress(true);
        showLoading(true);
        
        index = 0;
        
		Map<String, Object> context = new HashMap<String, Object>();
        // Every submitted score carries this context. Its cc key holds the country leaderboard
        // name without " Leaderboard".
        context.put("cc", SearchList.getUserCountryLocationScoreSearchList().getName().replaceAll(" Leaderboard", ""));

		for (int i=0;i<4;i++) {
	        score = GameManager.bestPoints[i];
	        minorScore = GameManager.bestTimes[i];
	                
	        // Clamps scores before submission. A positive score with a time under 30000 has its
	        // time raised to 30000, and points are capped at 25. For example, 30 points in 21000
	        // become 25 points in 30000, while 0 points keep their time.
	        if (minorScore < 30000 && score > 0) minorScore = 30000;
	        if (score > 25) score = 25;

	        final Score sc = new Score(new Double(score), null);
	        sc.setMinorResult(new Double(minorScore));
	        sc.setMode(i);
	        sc.setContext(context);

	        final ScoreController controller = new ScoreController(new ScoreSubmitObserver(this));
	        controller.submitScore(sc);
		}
		
        // A null skill value counts as 0. setMinSkill keeps the larger of this and the stored
        // value, and that result is submitted as the mode 4 score.
        setMinSkill((Session.getCurrentSession().getUser().getSkillValue()!=null)? Session.getCurrentSession().getUser().getSkillValue().intValue(): 0);
        final Score sc = new Score(new Double(minSkill), null);
        sc.setMode(4);
        sc.setContext(context);

        final ScoreController controller = new ScoreController(new ScoreSubmitObserver(this));
        controller.submitScore(sc);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @SuppressWarnings("unchecked")
    void showLoading(boolean loading) {
        final List<MenuEntry> list = new ArrayList<MenuEntry>();
        
        if (loading) {
        	MenuEntry item = new MenuEntry("");
        	item.setDescription(getString(R.string.sl_sending));
        	list.add(item);
        }
        MenuAdapter adapter = new MenuAdapter(this, this, list);
        listView.setAdapter(adapter);
    }


	/**
	 * NewChallengeClickListener stores the challenge it has just created here.
	 */
	public static void setChallenge(Challenge challenge) {
		MainActivity.challenge = challenge;
	}

	static void clearLoading() {
		loading = false;
	}

	public static Challenge getChallenge() {
		return challenge;
	}

	/**
	 * Only ever raises the stored value. With 120 stored, setMinSkill(90) leaves 120 and
	 * setMinSkill(150) stores 150.
	 */
	public static void setMinSkill(int minSkill) {
		MainActivity.minSkill = Math.max(MainActivity.minSkill, minSkill);
	}
}
