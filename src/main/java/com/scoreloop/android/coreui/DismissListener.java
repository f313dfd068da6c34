/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.scoreloop.android.coreui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
