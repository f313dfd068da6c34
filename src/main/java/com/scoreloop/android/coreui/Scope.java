/*
 * Tells whose scores are shown; HighscoresActivity.reload sets ME.
 */
package com.scoreloop.android.coreui;

enum Scope {
    ME,
    OTHER
}
