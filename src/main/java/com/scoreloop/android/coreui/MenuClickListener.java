package com.scoreloop.android.coreui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MenuClickListener implements AdapterView.OnItemClickListener {

	// this class listens for clicks on the home screen's menu

	private MainActivity activity;

	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MenuEntry item = (MenuEntry) parent.getItemAtPosition(position);
		// 1 profile, 2 highscores, 3 about (its text in dialog 13); the sending row has 0.
		switch (item.getId()) {
		case 1:
			activity.startActivity(new Intent(activity, ProfileActivity.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity, HighscoresActivity.class));
			break;
		case 3:
			activity.message = item.getActionText();
			activity.showDialog(13);
			break;
		default:
			break;
		}
	}
}
