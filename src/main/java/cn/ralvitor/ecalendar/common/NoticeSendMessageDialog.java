/*
 * Shows a message dialog that asks whether to send an SMS notice and reports the answer through
 * SmsNotice: the positive button gives true and the negative button gives false. The dialog is
 * built in the constructor but only appears when show is called.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import android.content.Context;
import android.view.View;

import im.ecloud.ecalendar.R;

public class NoticeSendMessageDialog {
	private MessageDialog cdialog;
	private Context ctx;
	private static String TAG = "NoticeSendMessageDialog";
	public NoticeSendMessageDialog(Context context, final SmsNotice is){
		this.ctx = context;
		cdialog = new MessageDialog(ctx);
		
		cdialog.setTitle(R.string.issendmessage);
		cdialog.setMessage(R.string.issendmessage_content);
		cdialog.setPositiveButton(R.string.task_send_msg_ok,
				new View.OnClickListener() {
					public void onClick(View v) {
						is.isSmsNotice(true);
					}
				});
		cdialog.setNegativeButton(R.string.task_send_msg_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						is.isSmsNotice(false);
					}
				});
	}
	
	public void show(){
		cdialog.show();
	}
	
	public interface SmsNotice {
		void isSmsNotice(boolean isSend);
	}
	
	
}
