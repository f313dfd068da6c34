/*
 * Common base for the UI activities, with full-screen title-less windows, a shared set of dialogs
 * keyed by integer id, the header progress indicator and social provider connection. Subclasses
 * call showProgress, showDialogIfStarted and handleRequestError from their request callbacks. They
 * extend onCreateDialog by calling super first and building their own dialog only when it returns
 * null. The started flag, set in onStart and onResume and cleared in onPause, gates
 * showDialogIfStarted. Dialog 13 shows the public message field, which must be set before
 * showDialog(13) because onPrepareDialog reads it again on every showing.
 */
package com.scoreloop.android.coreui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.SocialProviderController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.SocialProvider;
import com.scoreloop.client.android.core.model.User;

import java.text.SimpleDateFormat;

public abstract class BaseActivity extends ActivityGroup {

	/**
	 * Returns true only for a cancelled request, after showing dialog 2. Any other exception
	 * returns false and shows nothing, so the caller must report it.
	 */
	public final boolean handleRequestError(Exception e) {
		boolean wasCancelled = false;
		
		if (e instanceof RequestCancelledException) {
			wasCancelled = true;
			showDialog(2);
		}
		return wasCancelled;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// When hosted inside another activity, the indicator is looked up in the parent's
			// layout, otherwise in this one. A missing or hidden indicator is left alone.
			ImageView icon = (ImageView) (this.getParent() == null ? this : this.getParent()).findViewById(R.id.progress_indicator);
			if (icon != null && icon.getVisibility() == View.VISIBLE) {
				((AnimationDrawable)icon.getBackground()).start();
			}
		}	
	}
	
	/**
	 * Builds a title-less dialog from sl_dialog_custom that shows the given string resource.
	 * Touching outside the dialog closes it.
	 */
	private Dialog createCustomDialog(int aMessageId) {
		final Dialog dialog = new Dialog(this);
		// requestFeature must come before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View dialogView = getLayoutInflater().inflate(R.layout.sl_dialog_custom, null);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		((TextView) dialogView.findViewById(R.id.message)).setText(getString(aMessageId));
		return dialog;
	}

	/**
	 * If the session user is already connected, this goes straight to onProviderConnected.
	 * Otherwise it starts a connect whose result goes to a SocialConnectListener bound to this
	 * activity.
	 */
	final void connectSocialProvider(SocialProvider aSocialProvider) {
		if (aSocialProvider.isUserConnected(Session.getCurrentSession().getUser())) {
			onProviderConnected(aSocialProvider);
		} else {
			final SocialProviderController ctrlr = SocialProviderController.getSocialProviderController(aSocialProvider.getIdentifier(), new SocialConnectListener(this));
			ctrlr.connect(this);
		}
	}

	/**
	 * Hook that subclasses override; it does nothing here.
	 */
	void onProviderConnected(SocialProvider aProvider) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Window features must be requested before any subclass calls setContentView, which is why
    	// this sits in onCreate right after super.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	
		Dialog dialog = null;
		final ProgressDialog progressDialog;
		// Ids with no case return null, which tells subclasses to build the dialog themselves. For
		// example, 1000 falls to default here.
		switch (id) {
			case 12:
				// Id 12 cannot be cancelled by the user, so it stays up until dismissDialog(12) is
				// called, as dismissProgressAndShowDialog does.
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.progress_message_default));
				dialog = progressDialog;
				break;
				
			case 2:
				dialog = createCustomDialog(R.string.error_message_request_cancelled);
				break;
				
			case 3:
				dialog = createCustomDialog(R.string.error_message_network);
				break;

			case 10:
				dialog = createCustomDialog(R.string.error_message_invalid_email_format);
				break;
				
			case 9:
				dialog = createCustomDialog(R.string.error_message_insufficient_balance);
				break;
				
			case 4:
				dialog = createCustomDialog(R.string.error_message_self_challenge);
				break;
				
			case 5:
				dialog = createCustomDialog(R.string.error_message_cannot_accept_challenge);
				break;
				
			case 7:
				dialog = createCustomDialog(R.string.error_message_challenge_upload);
				break;
				
			case 1:
				dialog = createCustomDialog(R.string.error_message_not_on_highscore_list);
				break;
				
			case 6:
				dialog = createCustomDialog(R.string.error_message_cannot_reject_challenge);
				break;
				
			case 11:
				dialog =createCustomDialog(R.string.error_message_name_already_taken);
				break;
				
			case 8:
				dialog = createCustomDialog(R.string.error_message_email_already_taken);
				break;
				
			case 16:
				dialog = createCustomDialog(R.string.sl_error_message_connect_failed);
				break;
				
			case 15:
				dialog = createCustomDialog(R.string.sl_error_message_user_invalid);
				break;
				
			case 14:
				dialog = createCustomDialog(R.string.sl_error_message_user_cancel);
				break;
				
			case 17:
				CharSequence[] items = {"Add as Friend"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("User action");
				builder.setItems(items,new UserActionListener(this) );
				dialog = builder.create();
				break;
						
			case 13:
				AlertDialog.Builder messageBuilder = new AlertDialog.Builder(this);
				// Android caches a dialog once it is created, so this value is used only on the
				// first showing. Later messages come from onPrepareDialog.
				messageBuilder.setMessage(message);
				dialog = messageBuilder.create();
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(true);
				break;
				
			default:
				dialog = null;
				break;
		}

		return dialog;
	}


	/**
	 * True for null, empty or whitespace-only text, tested through toString. For example, "  "
	 * gives true and " a " gives false.
	 */
	static boolean isBlank(Object aText) {
		return aText == null || "".equals(aText.toString().trim());
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(id == 13){
			final AlertDialog messageDialog = (AlertDialog)dialog;
			messageDialog.setMessage(message);
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	final void showProgress(boolean on) {
		// Needs progress_indicator in the host layout; unlike onWindowFocusChanged, no null check
		// is made here.
		ImageView icon = (ImageView) (this.getParent() == null ? this : this.getParent()).findViewById(R.id.progress_indicator);
		if(on) {
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	    // Cleared on pause so showDialogIfStarted skips dialogs while the activity is not in
	    // front; onResume sets it again.
	    started = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		started = true;
	}
	
	private boolean started;
	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	final void showDialogIfStarted(int aDialogIdRes) {
		if (started) {
			showDialog(aDialogIdRes);
		}
	}

	// replaces the progress dialog with the given dialog
	void dismissProgressAndShowDialog(int aDialogId) {
		// Dialog 12 must already have been shown with showDialog, or Android's dismissDialog
		// throws.
		dismissDialog(12);
		showDialog(aDialogId);
	}

	/**
	 * Reuses the dialog layout so toasts look like the custom dialogs, and builds it on the
	 * application context.
	 */
	final void showToast(String aText) {
		View dialogView = getLayoutInflater().inflate(
				R.layout.sl_dialog_custom, null);
		((TextView) dialogView.findViewById(R.id.message)).setText(aText);
		final Toast tempToast = new Toast(getApplicationContext());
		tempToast.setDuration(Toast.LENGTH_SHORT);
		tempToast.setView(dialogView);
		tempToast.show();
	}

	/**
	 * Resolved once when the class loads and shared by every subclass, for example in
	 * BuddiesAddActivity's provider rows.
	 */
	final static SocialProvider facebookProvider = SocialProvider.getSocialProviderForIdentifier("com.facebook.v1");
	final static SocialProvider myspaceProvider = SocialProvider.getSocialProviderForIdentifier("com.myspace.v1");
	final static SocialProvider twitterProvider = SocialProvider.getSocialProviderForIdentifier(SocialProvider.TWITTER_IDENTIFIER);

	/**
	 * Pattern gives a four-digit year, then two-digit month and day, joined by hyphens. The
	 * instance is static and shared by all activities.
	 */
	final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressWarnings("unused")
	final static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ssZ");
	
	final void setHeading(String aText, boolean aVisible) {
		((TextView) findViewById(R.id.heading_text)).setText(aText);
		// Only hides the icon; nothing here shows it again.
		if (!aVisible) {
			((ImageView) findViewById(R.id.icon_image)).setVisibility(View.GONE);
		}
	}

	final void updateLoginText() {
		// Acts only when a session exists and is authenticated; otherwise the label keeps its
		// previous text.
		if(Session.getCurrentSession() != null && Session.getCurrentSession().isAuthenticated()) {
			((TextView)(getParent() == null ? this : getParent()).findViewById(R.id.login_text)).setText(Session.getCurrentSession().getUser().getLogin());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Text for dialog 13, read both when the dialog is created and before each showing.
	 */
	public String message;
	
	protected User currentUser;

}
