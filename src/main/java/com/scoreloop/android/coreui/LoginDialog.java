/*
 * Dialog that asks for a login name, opened by BuddiesAddActivity as dialog 1000. Pressing OK
 * closes the dialog, shows the owner's progress indicator and runs an exact-match login search on
 * the owner's usersController. The results reach that controller's observer, not this dialog.
 */
package com.scoreloop.android.coreui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.UsersController;

class LoginDialog extends Dialog implements View.OnClickListener {

	private BuddiesAddActivity owner;
	private Button okButton;
	private EditText loginEdit;

	/**
	 * The owner supplies the search controller and progress indicator; the context is where the
	 * dialog's window is attached.
	 */
	LoginDialog(BuddiesAddActivity anOwner, Context context) {
		super(context);
		owner = anOwner;
	}

	public void onClick(View v) {
		final int id = v.getId();
		
		switch (id) {
		case R.id.button_ok:
			dismiss();
			owner.showProgress(true);
			owner.usersController.setSearchOperator(UsersController.LoginSearchOperator.EXACT_MATCH);
			// The text is passed as typed, without trimming.
			owner.usersController.searchByLogin(loginEdit.getText().toString());
			break;
		
		default:
			break;
		}
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.sl_dialog_login);
 		
 		setTitle(owner.getResources().getString(R.string.sl_sl_login));
 		
 		loginEdit = ((EditText)findViewById(R.id.edit_login));

 		okButton = ((Button)findViewById(R.id.button_ok));
 		// Only the OK button is wired, and onClick ignores every other id.
 		okButton.setOnClickListener(this);
    }
}
