/*
 * Lets the user find people to add as buddies. The list rows are three social providers and a
 * login search. Picking a provider connects it, and once connected onProviderConnected searches
 * users by that provider. Picking the login row opens LoginDialog as dialog 1000. Search results
 * go to BuddiesSearchObserver, and candidates are added one request at a time by addNextCandidate
 * through addController. When started with a "buddy" extra, onStart runs loadBuddies on
 * buddyLoadController, observed by BuddyLoginListener.
 */
package com.scoreloop.android.coreui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UsersController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.SocialProvider;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class BuddiesAddActivity extends BaseActivity {

	List candidates;
	String buddyLogin;
	int searchPage;
	UsersController usersController;
	UserController addController;
	private UserController buddyLoadController;

	static int[] providerIconIds = {
		R.drawable.sl_facebook,
		R.drawable.sl_myspace,
		R.drawable.sl_twitter,
		R.drawable.sl_addressbook,
		R.drawable.sl_login
	};

	/**
	 * Positions follow the order rows are added in onCreate: 0 to 2 are the providers and 3 is the
	 * login search. Any other position does nothing.
	 */
	void onProviderSelected(int position) {
		switch (position) {
		case 0:
			showProgress(true);
			connectSocialProvider(facebookProvider);
			break;

		case 1:
			showProgress(true);
			connectSocialProvider(myspaceProvider);
			break;

		case 2:
			showProgress(true);
			connectSocialProvider(twitterProvider);
			break;

		case 3:
			showDialogIfStarted(1000);
			break;

		default:
			break;
		}
	}

	// adds the next candidate that is not yet a buddy; returns false when none is left
	boolean addNextCandidate() {
		User user;
		// Takes candidates from the front and skips anyone already among the session user's
		// buddies. For example, with [a, b] where a is already a buddy, both are removed and only
		// b is added. Skipped entries are removed too, so each candidate is tried at most once.
		do {
			if (candidates == null) {
				user = null;
			} else if (candidates.isEmpty()) {
				user = null;
			} else {
				user = (User) candidates.remove(0);
			}
		} while (user != null && Session.getCurrentSession().getUser().getBuddyUsers().contains(user));

		if (user != null) {
			// Starts only one add request per call; the remaining candidates stay in the list.
			addController.setUser(user);
			addController.addAsBuddy();
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_buddies_add);
		
		final List items = new ArrayList();
		items.add(new HighscoreEntry(getResources().getString(R.string.sl_facebook)));
		items.add(new HighscoreEntry(getResources().getString(R.string.sl_myspace)));
		items.add(new HighscoreEntry(getResources().getString(R.string.sl_twitter)));
		items.add(new HighscoreEntry(getResources().getString(R.string.sl_sl_login)));

		final BuddiesAddAdapter adapter = new BuddiesAddAdapter(this, this, items);
		final ListView list = (ListView)findViewById(R.id.list_view);
		list.setAdapter(adapter);


		list.setOnItemClickListener(new SearchResultClickListener(this));
		
		
		usersController = new UsersController(new BuddiesSearchObserver(this));
		usersController.setSearchesGlobal(true);

		addController = new UserController(new BuddyLoadListener(this));
		
		buddyLoadController = new UserController(new BuddyLoginListener(this));
		
		// The empty default makes onStart do nothing without the extra. getString can still return
		// null, which onStart checks.
		this.buddyLogin = "";
		if(this.getIntent().getExtras() != null){
			buddyLogin = getIntent().getExtras().getString("buddy");
			getIntent().removeExtra("buddy");
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, so this load repeats for as long as
		// buddyLogin stays non-empty.
		if(this.buddyLogin != null && this.buddyLogin.length()>0){
			showProgress(true);
			buddyLoadController.loadBuddies();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Same pattern as BuddiesActivity: an id is handled here only when the base returns null
		// for it.
		Dialog dialog = super.onCreateDialog(id);
		
		if (dialog == null) {
			switch (id) {

				// login search dialog
				case 1000:
					dialog = new LoginDialog(this, this);
					break;
					
				default:
					dialog = null;
					break;
			}
		}
		return dialog;
	}

    @Override
    final void onProviderConnected(final SocialProvider provider) {
        // Hides the indicator, then shows it again only if the connect actually linked the user.
        // Otherwise the parent ProfileActivity goes back.
        showProgress(false);
        if (provider.isUserConnected(Session.getCurrentSession().getUser())) {
            showProgress(true);
            usersController.searchBySocialProvider(provider);
        }
        else {
            ((ProfileActivity)getParent()).onBackPressed();
        }
    }
}
