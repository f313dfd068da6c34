package com.scoreloop.android.coreui;

// the 2 types of challenge lists
enum ChallengesMode {
	/**
	 * ChallengesAdapter checks these two values to pick status and opponent labels.
	 */
	HISTORY, // history of challenges
	OPEN // open challenges
}
