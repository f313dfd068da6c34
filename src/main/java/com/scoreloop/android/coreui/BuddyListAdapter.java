/*
 * Adapter for the buddies list. getView reuses or inflates an sl_list_item row, fills only the
 * login text and the user icon, and hides the rank and result columns.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnoro.basketball.R;

import java.util.List;

/**
 * Builds the buddy list's rows from sl_list_item: a buddy's login with the user icon, or a message.
 */
final class BuddyListAdapter extends ArrayAdapter<HighscoreEntry> {
	private BuddiesActivity activity;

	public BuddyListAdapter(BuddiesActivity activity, Context context, List<HighscoreEntry> list) {
		super(context, R.layout.sl_list_item, list);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full, visibility included, so a row reused from a message
		// row shows its icon again.
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.sl_list_item, null);
		}
		final HighscoreEntry item = getItem(position);
		final View image = view.findViewById(R.id.image);
		image.setBackgroundResource(R.drawable.sl_user);
		// Message rows have no user and hide the icon. Their text comes from toString, which gives
		// the message instead of a login.
		image.setVisibility(item.isMessage() ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.rank).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.login)).setText(item.toString());
		view.findViewById(R.id.result).setVisibility(View.GONE);
		return view;
	}
}
