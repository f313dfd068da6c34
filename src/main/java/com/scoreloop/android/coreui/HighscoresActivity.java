/*
 * Shows a leaderboard screen. onCreate wires the list, the user's own score row, the search-list
 * segments and the game-mode button, creates a ScoresController that reports to ScoresObserver,
 * and then calls reload. reload sets scope to ME, shows a single loading row and requests the
 * range of scores around the current session user. SearchListClickListener and
 * MyScoreClickListener repeat or change that request by calling reload again. HighscoresAdapter
 * fills the rows, reading mode and the static formatTime helper and calling highlightRow. Dialog
 * id 1000 is the game-mode picker built in onCreateDialog.
 */
package com.scoreloop.android.coreui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

public class HighscoresActivity extends BaseActivity {
    /**
     * SearchListClickListener passes this mode to the controller. HighscoresAdapter shows skill
     * points when it is 4 and points with a time for any other value.
     */
    protected int mode;
    View divider;
    ListView listView;
    LinearLayout myScoreView;
    TextView modeText;
    /**
     * reload sets this to ME. Scope has only ME and OTHER.
     */
    Scope scope;
    ScoresController scoresController;

    /**
     * The order must match the segments of search_list_segments, because SearchListClickListener
     * indexes this array with the selected segment: 0 global, 1 user's country, 2 last 24 hours, 3
     * buddies.
     */
    final static SearchList[] searchLists = {
            SearchList.getGlobalScoreSearchList(),
            SearchList.getUserCountryLocationScoreSearchList(),
            SearchList.getTwentyFourHourScoreSearchList(),
            SearchList.getBuddiesScoreSearchList() };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.sl_profile).setIcon(
                R.drawable.sl_menu_profile);
        return true;
    }
    
    // Formats milliseconds as seconds with two decimals.
    public static String formatTime(int time) {
        // Pads the hundredths to two digits. For 12345 ms, 345/10 = 34, giving "12.34". For 12005
        // ms, the hundredths are 0, which is below 10, so ".0" is used and the result is "12.00".
        // The last millisecond digit is dropped, not rounded.
        String d = ((time % 1000) / 10 < 10)? ".0": ".";
        return time / 1000  + d + (time % 1000) / 10;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, ProfileActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    /**
     * Passing true disables both the list and the own-score row, as reload does while a request
     * runs; false enables them.
     */
    void setListsEnabled(boolean enable) {
        listView.setEnabled(!enable);
        myScoreView.setEnabled(!enable);
    }

    /**
     * The view must contain rank, login and result ids, because all three are recoloured.
     */
    void highlightRow(View view, boolean highlight) {
        int color = 0;
        if (highlight) {
            color = getResources().getColor(R.color.sl_color_sl);
        } else {
            color =  getResources().getColor(R.color.sl_color_foreground);
        }
        ((TextView) view.findViewById(R.id.rank)).setTextColor(color);
        ((TextView) view.findViewById(R.id.login)).setTextColor(color);
        ((TextView) view.findViewById(R.id.result)).setTextColor(color);
    }

    final void reload() {
        scope = Scope.ME;
        setListsEnabled(true);
        showProgress(true);
        showList(true);
        // Requests a window of 20 scores, the range length set in onCreate, around the current
        // user.
        scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
    }

    /**
     * Installs a fresh adapter each time. It holds only a loading message when loading is true and
     * no rows otherwise.
     */
    final void showList(boolean loading) {
        List<HighscoreEntry> list = new ArrayList<HighscoreEntry>();
        if (loading) {
            list.add(new HighscoreEntry(getResources().getString(R.string.sl_loading)));
        }
        final HighscoresAdapter adapter = new HighscoresAdapter(this, this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_highscores);
        // Labels the local segment with the country search list's name, with the " Leaderboard"
        // suffix removed.
        String name = SearchList.getUserCountryLocationScoreSearchList().getName().replaceAll(" Leaderboard", "");
        ((TextView)findViewById(R.id.b_local)).setText(name);
        updateLoginText();
        setHeading(getString(R.string.sl_highscores), true);
        divider = findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
        myScoreView = (LinearLayout) findViewById(R.id.myscore_view);
        myScoreView.setVisibility(View.GONE);

        ((TextView) myScoreView.findViewById(R.id.rank)).setText("");
        // The own-score row starts hidden with an empty rank and is always drawn in the highlight
        // colour.
        highlightRow(myScoreView, true);
        myScoreView.setOnClickListener(new MyScoreClickListener(this));
        MainActivity.clearLoading();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new HighscoresItemClickListener(this));

        Button button = (Button) findViewById(R.id.button_mode);
        // The mode button responds only when more than one game mode is configured; otherwise its
        // whole layout is hidden.
        if (AppConfig.getInstance(this).getGameModes().getLength() > 1) {
            button.setOnClickListener(new ModeButtonClickListener(this));
        } else {
        	((FrameLayout)findViewById(R.id.layout_mode)).setVisibility(View.GONE);
        }
        modeText = (TextView) findViewById(R.id.mode_text);
        // Shows the first mode name, matching the default value 0 of mode.
        modeText.setText(getResources().getStringArray(R.array.sl_game_modes)[0]);
        
        final SegmentedView segmentedView = (SegmentedView) findViewById(R.id.search_list_segments);
        segmentedView.setOnClickListener(new SearchListClickListener(this, segmentedView));

        scoresController = new ScoresController(new ScoresObserver(this));
        // Set before reload so that the first range request already uses 20 rows.
        scoresController.setRangeLength(20);
        reload();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs from BaseActivity take precedence; an id is handled here only when the
        // superclass returns null.
        Dialog dialog = super.onCreateDialog(id);
        if (dialog == null) {
            switch (id) {
                case 1000:
                    // Id 1000 is the game-mode picker opened by ModeButtonClickListener. Unknown ids
                    // yield null.
                    dialog = new AlertDialog.Builder(this).setItems(R.array.sl_game_modes, new GameModeDialogListener(this)).create();
                    break;
                default:
                    dialog = null;
                    break;
            }
        }
        return dialog;
    }
}
