/*
 * Shows the signed-in user's buddy list. onCreate fills the list with a single loading entry,
 * locks the add row, shows progress and starts loadBuddies on buddiesController, whose
 * BuddiesLoadListener gets the result. The add row switches the parent ProfileActivity to tab 2.
 * Long clicks go to BuddyLongClickListener, and dialog 1000 offers the delete actions through
 * BuddyDeleteDialogListener. Its title is set from selectedUser in onPrepareDialog, so
 * selectedUser must be set before showDialog(1000).
 */
package com.scoreloop.android.coreui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class BuddiesActivity extends BaseActivity {

	ListView			buddyList;
	User				selectedUser;

	UserController 		buddiesController;
	UserController 		addController;
	private LinearLayout	addButton;

	/**
	 * Always installs a new adapter. With true the list holds one loading entry; with false it is
	 * empty.
	 */
	final void populateBuddyList(boolean aWithWaitMsg) {
		final List items = new ArrayList();
		if (aWithWaitMsg) {
			items.add(new HighscoreEntry(getResources().getString(R.string.sl_loading)));
		} 

		final BuddyListAdapter adapter = new BuddyListAdapter(this,this,items);
		buddyList.setAdapter(adapter);
	}

	void setAddButtonEnabled(boolean enabled) {
		// Inverted like AccountActivity's setControlsEnabled: true disables the add row.
		addButton.setEnabled(!enabled);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_buddies);
		buddyList = (ListView)findViewById(R.id.list_view);
		
		buddyList.setOnItemLongClickListener(new BuddyLongClickListener(this));

		addButton = ((LinearLayout)findViewById(R.id.button_add));
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ProfileActivity)getParent()).showTab(2);
			}
		});

		((ImageView)findViewById(R.id.image)).setBackgroundDrawable(getResources().getDrawable(R.drawable.sl_user_new));
		((TextView)findViewById(R.id.rank)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.result)).setVisibility(View.GONE);

		((TextView)findViewById(R.id.login)).setText(R.string.sl_buddies_add);
		
		buddiesController = new UserController(new BuddiesLoadListener(this));

		addController = new UserController(new BuddyAddListener(this));

		setAddButtonEnabled(true);
		showProgress(true);
		populateBuddyList(true);
		buddiesController.loadBuddies();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Base dialogs take priority, so an id is handled here only when the base returns null for
		// it.
		Dialog dialog = super.onCreateDialog(id);
		
		if (dialog == null) {
			switch (id) {
				// delete buddy dialog
				case 1000:
					dialog = new AlertDialog.Builder(this)
							.setTitle("[login]")
							.setItems(R.array.sl_dialog_del_items, new BuddyDeleteDialogListener(this))
							.create();
					break;
					
				default:
					dialog = null;
					break;
			}
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 1000:
				// onPrepareDialog runs before every showing, so the title tracks the current
				// selection even though the dialog was built with a placeholder title.
				dialog.setTitle(selectedUser.getLogin());
				break;
		
			default:
				break;
		}
	}
}
