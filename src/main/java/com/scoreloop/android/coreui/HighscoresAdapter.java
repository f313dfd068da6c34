/*
 * Turns HighscoreEntry items into sl_list_item rows for HighscoresActivity's list. A row is either
 * a message, shown only as login text, or a score showing rank, login and a result string whose
 * form depends on the activity's mode. Each row is then coloured through highlightRow, highlighted
 * only when the score belongs to the session user.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.model.Session;

import java.util.List;

final class HighscoresAdapter extends ArrayAdapter<HighscoreEntry> {
    private HighscoresActivity activity; 

    @SuppressWarnings("unchecked")
    public HighscoresAdapter(HighscoresActivity activity, Context context, List<HighscoreEntry> list) {
        // Rows never use the layout passed here, because getView inflates sl_list_item itself.
        super(context, R.layout.sl_highscores, list);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as it is. Every field below is overwritten or hidden, so stale
        // values from an earlier row do not show.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.sl_list_item, null);
        }
        final HighscoreEntry item = getItem(position);

        final TextView rank = (TextView) view.findViewById(R.id.rank);
        final TextView login = (TextView) view.findViewById(R.id.login);
        final TextView result = (TextView) view.findViewById(R.id.result);

        ImageView imgView = (ImageView) view.findViewById(R.id.image);
        if (item.isMessage()) {
            imgView.setVisibility(View.GONE);
            rank.setText("");
            result.setVisibility(View.GONE);
            login.setText(item.getMessage());
        } else {
            imgView.setVisibility(View.GONE);
            rank.setText(item.getScore().getRank() + ".");
            login.setText(item.getScore().getUser().getLogin());
            result.setVisibility(View.VISIBLE);
            // Mode 4 shows skill points. Other modes show points plus the minor result in seconds;
            // for example 12 and 45670 give "12 pts in 45.67 s".
            if (activity.mode == 4) result.setText("" + item.getScore().getResult().intValue() + " skill points");
            else result.setText("" + item.getScore().getResult().intValue() + " pts in " + HighscoresActivity.formatTime(item.getScore().getMinorResult().intValue()) + " s");
        }

        if (!item.isMessage()) {
            // The user is compared by equals with the session user. Message rows are always drawn
            // without highlight.
            final boolean me = item.getScore().getUser().equals(Session.getCurrentSession().getUser());
            activity.highlightRow(view, me);
        } else {
        	activity.highlightRow(view, false);
        }
        return view;
    }
}
