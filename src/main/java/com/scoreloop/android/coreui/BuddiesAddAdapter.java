/*
 * Adapts a list of found users into rows that show an avatar image and the entry's text. The rank
 * and result columns of the shared list-item layout are hidden. Rows are inflated once and then
 * reused by the list.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.basketball.R;

import java.util.List;

/**
 * Shows found users for adding as buddies; each row uses the avatar drawable at the same position,
 * so positions must stay within BuddiesAddActivity.providerIconIds.
 */
final class BuddiesAddAdapter extends ArrayAdapter {

	private BuddiesAddActivity activity;

	public BuddiesAddAdapter(BuddiesAddActivity activity, Context context, List buddies) {
		super(context, R.layout.sl_buddies, buddies);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {

		// A recycled row already holds its inflated children, so inflation happens only when the
		// list supplies no view.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.sl_list_item, null);
		}

		HighscoreEntry entry = (HighscoreEntry) this.getItem(position);

		ImageView image = (ImageView) view.findViewById(R.id.image);
		TextView rank = (TextView) view.findViewById(R.id.rank);
		TextView login = (TextView) view.findViewById(R.id.login);
		TextView result = (TextView) view.findViewById(R.id.result);

		// The icon is chosen by row position, not by the entry, so reordering the list changes
		// which image a user gets.
		image.setBackgroundDrawable(activity.getResources().getDrawable(BuddiesAddActivity.providerIconIds[position]));
		// Rank and result are hidden on every call, including for reused rows, so a row shows only
		// the avatar and login.
		rank.setVisibility(View.GONE);
		login.setText(entry.toString());
		result.setVisibility(View.GONE);

		return (view);
	}
}
