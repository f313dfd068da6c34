/*
 * Adapts a list of MenuEntry rows to the home screen's ListView. Each row either reuses a recycled
 * view or inflates a fresh one through the activity's inflater, then gets the entry's title,
 * description and action text in its rank, login and result fields.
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
 * Builds the home screen's menu rows from sl_list_item: title, description and action text.
 */
final class MenuAdapter extends ArrayAdapter<MenuEntry> {
	private MainActivity activity;

	public MenuAdapter(MainActivity activity, Context context, List<MenuEntry> list) {
		super(context, R.layout.sl_list_item, list);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// No view to reuse, so a new row is inflated with no parent; the list attaches it once
			// getView returns it.
			view = activity.getLayoutInflater().inflate(R.layout.sl_list_item, null);
		}
		final MenuEntry item = getItem(position);
		// Menu rows have no picture, and hiding it on every call also covers a recycled row.
		view.findViewById(R.id.image).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.rank)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.login)).setText(item.getDescription());
		((TextView) view.findViewById(R.id.result)).setText(item.getActionText());
		return view;
	}
}
