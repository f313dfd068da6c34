/*
 * Lets the signed-in user view and edit their login and email. onCreate attaches a UserController
 * to an AccountObserver, copies the session user's current login and email into the login/email
 * fields, locks the controls and calls loadUser. The update button copies the fields again, trims
 * the typed values, writes them onto the session user and calls submitUser. Those copies are what
 * onRequestFailed writes back onto the session user when a request fails, so they must be taken
 * before each request changes the user.
 */
package com.scoreloop.android.coreui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class AccountActivity extends BaseActivity {

	EditText		emailEdit;
	EditText		loginEdit;
	String			email;
	String			login;
	UserController	controller;

	/**
	 * The flag is inverted: true disables the button and both edits, false enables them. Callers
	 * pass true when a request starts.
	 */
	void setControlsEnabled(boolean enabled) {
		Button button = (Button) findViewById(R.id.button_update);
		button.setEnabled(!enabled);
		((EditText)findViewById(R.id.login_edit)).setEnabled(!enabled);
		((EditText)findViewById(R.id.email_edit)).setEnabled(!enabled);
	}

	/**
	 * Copies the session user's values into the fields that onRequestFailed later puts back on the
	 * user.
	 */
	final void loadUserFields() {
		final User user = Session.getCurrentSession().getUser();
		login = user.getLogin();
		email = user.getEmailAddress();
	}

	final void showUserFields() {
		final User user = Session.getCurrentSession().getUser();
		loginEdit.setText(user.getLogin());
		emailEdit.setText(user.getEmailAddress());

		updateLoginText();
	}

	// restores the last loaded login and email after a failed request
	void onRequestFailed(int dialogId, boolean enableControls) {
		showProgress(false);
		if (enableControls) {
			// Passing false here turns the button and edits back on.
			setControlsEnabled(false);
		}
		// Shows the dialog only between onStart and onPause, so a paused activity never opens one.
		showDialogIfStarted(dialogId);
		final User user = Session.getCurrentSession().getUser();
		user.setLogin(login);
		user.setEmailAddress(email);
		showUserFields();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_account);
		
		controller = new UserController(new AccountObserver(this));
      
		// Runs after setContentView, so the login label can already be found.
		updateLoginText();

		loginEdit = ((EditText)findViewById(R.id.login_edit));
		emailEdit = ((EditText)findViewById(R.id.email_edit));
	
		((Button)findViewById(R.id.button_update)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {		
				// get latest data
				loadUserFields();

				// retrieve input data
				// trim
				final String login = loginEdit.getText().toString().trim();
				final String email = emailEdit.getText().toString().trim();
				
				loginEdit.setText(login);
				emailEdit.setText(email);
	
				// submit
				final User currentUser = Session.getCurrentSession().getUser();
				currentUser.setLogin(login);
				currentUser.setEmailAddress(email);
				
				setControlsEnabled(true);
				showProgress(true);
				controller.submitUser();
			}
		});
	
		// Takes the copy before loading, so a failed load restores these values.
		loadUserFields();
		setControlsEnabled(true);
		showProgress(true);
		controller.loadUser();
	}
}
