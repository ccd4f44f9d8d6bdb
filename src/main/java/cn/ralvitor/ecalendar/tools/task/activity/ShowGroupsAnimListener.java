package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes every item visible again, since ItemsAnimListener left them INVISIBLE.
 */
final class ShowGroupsAnimListener implements com.b.a.b_2 {

	 final IconMenuDialog dialog;

	 ShowGroupsAnimListener(IconMenuDialog iconmenudialog) {
		
		dialog=iconmenudialog;
	}

	@Override
	public final void a(com.b.a.a_2 aa) {
		
		for (ViewGroup viewgroup : dialog.itemViews) {
			if (viewgroup.getVisibility() != View.VISIBLE) {
				viewgroup.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void a() {
	}

	@Override
	public final void b(com.b.a.a_2 aa) {
		
	}
}
