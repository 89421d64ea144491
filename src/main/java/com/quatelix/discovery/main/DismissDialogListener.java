/*
 * Click handler for the negative button of the save-image dialog that NewsImageViewer's long-click
 * listener builds; it keeps only the dialog builder it is given.
 */
package com.quatelix.discovery.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	private final AlertDialog.Builder dialogBuilder;

	DismissDialogListener(NewsImageViewer.ImageLongClickListener listener, AlertDialog.Builder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.create().dismiss();
	}
}
