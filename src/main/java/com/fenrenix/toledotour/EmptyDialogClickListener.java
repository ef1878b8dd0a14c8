/*
 * Dialog button listener that does nothing, so pressing its button only triggers the dialog's own
 * dismissal.
 */
package com.fenrenix.toledotour;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	private ToledoTour activity;

	EmptyDialogClickListener(ToledoTour activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
