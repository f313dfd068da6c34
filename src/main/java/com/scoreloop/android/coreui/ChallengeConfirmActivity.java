/*
 * Shows one challenge and lets the user accept or reject it. Each time the screen becomes visible,
 * onStart takes the challenge from MainActivity, formats its details, hides the reject button
 * unless the challenge is assigned, and loads the contender's details through OpponentInfoObserver
 * behind progress dialog 12. Both buttons set the session user as contestant and send the
 * challenge through a new ChallengeController observed by ChallengeAcceptObserver. The button
 * handlers use the challenge set in onStart.
 */
package com.scoreloop.android.coreui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoro.basketball.R;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Session;

public class ChallengeConfirmActivity extends BaseActivity {

	Challenge		challenge;
	private Button	rejectButton;
	private Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_confirm);
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/PublicEnemyNF.ttf");
		
		final Button acceptButton = ((Button)findViewById(R.id.accept_button));
		acceptButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The contestant is set on the challenge before it is handed to the controller.
				challenge.setContestant(Session.getCurrentSession().getUser());

				final ChallengeController controller = new ChallengeController(new ChallengeAcceptObserver(ChallengeConfirmActivity.this));
				controller.setChallenge(challenge);
				controller.acceptChallenge();

                showDialog(12);
			}
		});
		acceptButton.setTypeface(typeface);

		rejectButton = ((Button)findViewById(R.id.reject_button));
		rejectButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				challenge.setContestant(Session.getCurrentSession().getUser());

				final ChallengeController controller = new ChallengeController(new ChallengeAcceptObserver(ChallengeConfirmActivity.this));
				controller.setChallenge(challenge);
				controller.rejectChallenge();

                showDialog(12);

			}
		});
		rejectButton.setTypeface(typeface);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		challenge = MainActivity.getChallenge();
		// Argument order is contender login, creation date, contestant skill, contender login
		// again, then contender skill. Blank skills are replaced by the EMPTY_ENTRY string.
		final String challengeText = String.format(
			getString(R.string.challenge_confirmation_format),
			challenge.getContender().getLogin(),
			dateFormat.format(challenge.getCreatedAt()),
			isBlank(challenge.getContestantSkill()) ? getString(R.string.EMPTY_ENTRY) : challenge.getContestantSkill(),
			challenge.getContender().getLogin(),
			isBlank(challenge.getContenderSkill()) ? getString(R.string.EMPTY_ENTRY) : challenge.getContenderSkill()
		);
		((TextView)findViewById(R.id.challenge_info)).setText(challengeText);

		// An unassigned challenge shows only the accept button.
		if (!challenge.isAssigned()) {
			rejectButton.setVisibility(View.GONE);
		}
		final UserController opponentController = new UserController(new OpponentInfoObserver(this));
		opponentController.setUser(challenge.getContender());
		opponentController.loadUserDetail();
		// Dialog 12 cannot be cancelled by the user, so it stays up until it is dismissed by id.
		showDialog(12);
	}

}
