package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

/**
 * After the closing rotation, marks the toggle with a check icon only when the last item was
 * picked.
 */
final class CollapseAnimListener implements com.b.a.b_2 {

	final IconMenuDialog dialog;

	CollapseAnimListener(IconMenuDialog iconmenudialog) {

		dialog = iconmenudialog;
	}

	@Override
	public final void a(com.b.a.a_2 aa) {

		ImageView imageview = dialog.toggleIcon;
		int resId;
		// With three icons this matches index 2; -1 from a mask tap or the back key never matches.
		if (dialog.selectedIndex == -1 + dialog.itemIconResIds.length) {
			resId = R.drawable.notes_menu_down_gou;
		} else {
			resId = R.drawable.notes_menu_down;
		}
		imageview.setImageResource(resId);
	}

	@Override
	public final void a() {

	}

	@Override
	public final void b(com.b.a.a_2 aa) {

	}
}
