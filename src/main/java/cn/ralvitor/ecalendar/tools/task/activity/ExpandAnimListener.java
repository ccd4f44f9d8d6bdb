package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;

 /**
  * Switches the toggle icon to the close drawable from the opening rotation's listener.
  */
 final class ExpandAnimListener implements com.b.a.b_2 {

	 final IconMenuDialog dialog;

	 ExpandAnimListener(IconMenuDialog iconmenudialog) {
		dialog=iconmenudialog;
		
	}

	@Override
	public final void a(com.b.a.a_2 aa) {
		dialog.toggleIcon.setImageResource(R.drawable.title_menu_close);
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b(com.b.a.a_2 aa) {
		
	}
}
