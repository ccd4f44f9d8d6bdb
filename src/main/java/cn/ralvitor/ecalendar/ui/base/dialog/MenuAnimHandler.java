/*
 * Handler that reveals AddMenuDialog's items one after another. Each message 1 shows and animates
 * the item at arg1, then schedules the next index 100 ms later until the last item.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MenuAnimHandler extends Handler {
	final AddMenuDialog dialog;

	MenuAnimHandler(AddMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			View view = this.dialog.items[msg.arg1];
			// Clearing first lets a repeated show restart an animation whose fillAfter end state
			// is still held.
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
			view.startAnimation(this.dialog.itemAnimations[msg.arg1]);
			// Stops after index items.length - 1, so with three items it runs for 0, 1 and 2.
			if (msg.arg1 < this.dialog.items.length - 1) {
				Message nextMsg = this.dialog.animHandler.obtainMessage(1);
				nextMsg.arg1 = msg.arg1 + 1;
				this.dialog.animHandler.sendMessageDelayed(nextMsg, 100);
			}
			break;
		default:
			break;
		}
	}
}
