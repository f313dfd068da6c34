package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	// this class listens for clicks on the add-buddy rows: providers and login search

	private BuddiesAddActivity activity;

	SearchResultClickListener(BuddiesAddActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onProviderSelected(position);
	}
}
