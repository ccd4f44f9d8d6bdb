/*
 * Shows a drop-down menu of actions for one note. One opens a detail dialog, one broadcasts a
 * launcher request to install a home-screen shortcut that opens the note, and one opens a category
 * picker. The constructor builds the window and shows it at once under the given view; show()
 * displays it again under another anchor. Each click reads the note held in nb, so setContentBean
 * changes which note later clicks act on. Both dialogs are created on first use and then reused,
 * and every action dismisses the popup afterwards.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;

import im.ecloud.ecalendar.R;

/**
 * 记事本更多按钮popupWindow
 */
public class NoteMorePopWindow {
	private Activity activity;
	private EcalendarTableNoteBook nb = null;
	private LayoutInflater inflater = null;
	private PopupWindow popWindow = null;
	/**
	 * Zero shows the category item; any other value hides it.
	 */
	private int groupType = 0;
	private NoteDetailInfoDialog noteDetailInfoDialog;
	/**
	 * Built once with the catId of the note current at that click; later clicks reuse it
	 * unchanged.
	 */
	CategorySelectOrCreateDialog categoryListDialog = null;
	CategorySelectOrCreateDialog.ItemClickListener itemListener = null;
	private TextView tv_note_move,tv_note_cat,tv_note_info;

	public NoteMorePopWindow(View attchView, Activity ctx,
			EcalendarTableNoteBook nb, int width, int height,
			CategorySelectOrCreateDialog.ItemClickListener itemListener,
			int groupType) {
		activity = ctx;
		this.nb = nb;
		this.itemListener = itemListener;
		this.groupType = groupType;
		// nb is already set above, so the call below only assigns the same bean again.
		initPopWindow(attchView, width, height);
		setContentBean(nb);
	}

	public void dismiss() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	/**
	 * Reports false when the window was never built as well as when it is hidden.
	 */
	public boolean isShowing() {
		boolean isShowing = false;
		if (popWindow != null && popWindow.isShowing()) {
			isShowing = true;
		}
		return isShowing;
	}

	public void show(View anchor) {
		if (popWindow != null) {
			popWindow.setFocusable(true);
			popWindow.showAsDropDown(anchor);
		}
	}

	private void initPopWindow(View attchView, int width, int height) {
		inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.note_more_dialog, null);
		popWindow = new PopupWindow(view, width, height);
		// The empty BitmapDrawable gives the window a background, which PopupWindow needs before
		// outside touches and the back key can dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		
		tv_note_info = (TextView) view.findViewById(R.id.tv_note_info);
		// Each call to onClick() makes a new listener, but every listener switches on the clicked
		// view's id, so all three items share one piece of logic.
		tv_note_info.setOnClickListener(onClick());
		tv_note_move = (TextView) view.findViewById(R.id.tv_note_move);
		tv_note_move.setOnClickListener(onClick());
		tv_note_cat = (TextView) view.findViewById(R.id.tv_note_cat);
		tv_note_cat.setOnClickListener(onClick());
		if (groupType != 0) {
			tv_note_cat.setVisibility(View.GONE);
		} else {
			tv_note_cat.setVisibility(View.VISIBLE);
		}
		popWindow.setFocusable(true);
		// The window is shown here, so building this object is enough to display the menu.
		popWindow.showAsDropDown(attchView);

	}

	public View.OnClickListener onClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_note_info:
					// The first click uses the dialog constructor that shows itself; later clicks
					// refill the same dialog with the current note.
					if(noteDetailInfoDialog==null){
						noteDetailInfoDialog =new NoteDetailInfoDialog(activity,nb);
					}else{
						noteDetailInfoDialog.setContentBean(nb);
					}
					noteDetailInfoDialog.show();
					popWindow.dismiss();
					break;
				case R.id.tv_note_move:
					Intent shortcutIntent = new Intent(
							"com.android.launcher.action.INSTALL_SHORTCUT");
					// Only an empty string picks the "no title" label; any other value, null
					// included, is used as the shortcut name.
					if("".equals(nb.note))
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,activity.getResources().getString(R.string.no_title));
					else
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,nb.note);
					// The shortcut opens NoteBookDetailActivity with the note's id under "noteId";
					// ACTION_MAIN and CATEGORY_LAUNCHER give it the form of a launcher entry.
					Intent intent = new Intent(activity,
							NoteBookDetailActivity.class);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.putExtra("noteId",nb.id);
					shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
					shortcutIntent
							.putExtra(
									Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
									Intent.ShortcutIconResource
											.fromContext(activity,
													R.drawable.app_ic_notebook));
					activity.sendBroadcast(shortcutIntent);
					popWindow.dismiss();
					break;
				case R.id.tv_note_cat:
					// loadData runs only when the dialog is first made; later clicks show the
					// already loaded dialog.
					if (categoryListDialog == null) {
						categoryListDialog = new CategorySelectOrCreateDialog(
								activity, null, itemListener,true,nb.catId);
						categoryListDialog.loadData(null);
					}
					categoryListDialog.show();
					popWindow.dismiss();
					break;
				}
			}
		};
	}

	public void setContentBean(EcalendarTableNoteBook contentBean) {
		nb = contentBean;
	}
}
