package cn.ralvitor.ecalendar.tools.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Learn more" of UpdateActivity's dialogs: opens the help page.
 */
public class NegativeDialogListener implements DialogInterface.OnClickListener {
	private UpdateActivity activity;
	private Uri helpUri;

	public NegativeDialogListener(UpdateActivity activity, Uri helpUri) {
		this.activity = activity;
		this.helpUri = helpUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
	}
}
