/*
 * Builds challenge rows whose opponent name, stake and status text depend on the activity's
 * current mode, OPEN or HISTORY. getView fills each row from the challenge at its position. It
 * calls getOpponentName twice: once for the name label and once to choose between the user and
 * globe avatars. The mode is read from the activity on every call, so changing it and refreshing
 * the list restyles the rows.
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
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

final class ChallengesAdapter extends ArrayAdapter {

	private ChallengesActivity activity;

	public ChallengesAdapter(ChallengesActivity activity, Context context, List challenges) {
		super(context, R.layout.challenges, challenges);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_challenge, null);
		}

		Challenge challenge = (Challenge) this.getItem(position);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView stake = (TextView) view.findViewById(R.id.stake);
		TextView status = (TextView) view.findViewById(R.id.status);

		name.setText(getOpponentName(challenge), null);
		stake.setText(activity.getModeName(challenge.getMode()), null);

		// Starts as the "other" string, which remains when no branch below matches.
		String statusText = activity.getString(R.string.other);

		// if current active challenges table is selected
		if (activity.mode == ChallengesMode.OPEN) {

			if (challenge.isOpen()) {
				statusText = activity.getString(R.string.anyone);
			}
			if (challenge.isAssigned()) {
				statusText = activity.getString(R.string.direct);
			}
		}

		// if challenge history table is selected
		if (activity.mode == ChallengesMode.HISTORY) {

			// These checks run in order and later matches overwrite earlier ones, so a completed
			// challenge shows won or lost even if it also reports accepted.
			if (challenge.isAccepted() || challenge.isOpen() || challenge.isAssigned()) {
				statusText = activity.getString(R.string.pending);
			}
			if (challenge.isRejected()) {
				statusText = activity.getString(R.string.rejected);
			}
			if (challenge.isCancelled()) {
				statusText = activity.getString(R.string.cancelled);
			}
			if (challenge.isComplete()) {
				User me = Session.getCurrentSession().getUser();
				if (challenge.isWinner(me)) {
					statusText = activity.getString(R.string.won);
				}
				else {
					statusText = activity.getString(R.string.lost);
				}
			}
		}

		status.setText(statusText, null);

		// update avatar
		ImageView avatarImageView = (ImageView) view.findViewById(R.id.avatar);

		// The globe icon appears only when the opponent name equals the "anyone" string, which
		// getOpponentName returns for history challenges without a contestant.
		boolean hasBitmap = !getOpponentName(challenge).equals(activity.getString(R.string.anyone));

		if (hasBitmap) {
			avatarImageView.setImageResource(R.drawable.sl_user);
		}
		else {
			avatarImageView.setImageResource(R.drawable.sl_globe);
		}

		return view;
	}

	private String getOpponentName(Challenge challenge) {
		String myOpponent = activity.getString(R.string.other);

		// open challenges
		if (activity.mode == ChallengesMode.OPEN) {

			User opponent = challenge.getContender();
			myOpponent = opponent.getLogin();
		}

		// history challenges
		if (activity.mode == ChallengesMode.HISTORY) {

			User contender = challenge.getContender();
			User contestant = challenge.getContestant();
			User me = Session.getCurrentSession().getUser();

			// A history challenge without a contestant is labelled "anyone". If the current user
			// is neither contender nor contestant, the "other" default remains.
			if (contestant == null) {
				myOpponent = activity.getString(R.string.anyone);
			}
			if (me.equals(contender) && contestant != null) {
				myOpponent = contestant.getLogin();
			}
			if (me.equals(contestant) && contender != null) {
				myOpponent = contender.getLogin();
			}
		}

		return (myOpponent);
	}
}
