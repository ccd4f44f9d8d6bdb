/*
 * Shows one note's category name, start date and time, city and weather in a dialog 300 dp wide
 * that closes on any touch. The constructor taking a note shows the dialog, then inflates and
 * binds the text views and fills them through setDataView. setContentBean swaps in another note
 * and refills the same views. The category name comes from the database by the note's catId, with
 * the default group string as a fallback.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class NoteDetailInfoDialog extends Dialog {
	private EcalendarTableNoteBook nb;
	private LayoutInflater inflater = null;
	private TextView tv_catname,tv_time,tv_city,tv_day_type;
	private  Context ctx;
	public NoteDetailInfoDialog(Context context) {
		super(context);
	}
	public NoteDetailInfoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public NoteDetailInfoDialog(Context context, int theme) {
		super(context, theme);
	}
	public NoteDetailInfoDialog(Context context,  EcalendarTableNoteBook nb) {
		super(context,R.style.no_background_dialog);
		show();
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.note_detail_info_dialog, null);
		// The width is 300 dp converted to pixels for this device; the height wraps the content.
		setContentView(view,
				new ViewGroup.LayoutParams(
						UtilsManager.dip2px(context,300),
						ViewGroup.LayoutParams.WRAP_CONTENT));
		ctx=context;
		this.nb = nb;
		tv_catname = (TextView) view.findViewById(R.id.tv_catname);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_day_type = (TextView) view.findViewById(R.id.tv_day_type);
		setDataView();
	}
	
	public void setContentBean(EcalendarTableNoteBook nb){
		this.nb = nb;
		setDataView();
	}
	/**
	 * Needs a non-null nb, and needs the note-taking constructor to have run, since only it
	 * assigns ctx and the four text views; the other constructors leave them null.
	 */
	public void setDataView() {
		tv_catname.setText(getCategoryName(nb.catId));
		// Each number is joined as is, with a localized unit string after it and no zero padding,
		// so hour 9 and minute 5 come out as "9", the hour unit, "5" and the minute unit.
		tv_time.setText(""+nb.syear+ctx.getString(R.string.str_year)+nb.smonth+ctx.getString(R.string.str_month)+nb.sdate
				+ctx.getString(R.string.str_day)+ " " +nb.shour+ctx.getString(R.string.shijian_shi)+nb.sminute+ctx.getString(R.string.shijian_fen));
		tv_city.setText(nb.city);
		tv_day_type.setText(nb.weather);
	}
	 /**通过id获得记事本的目录*/
	private String getCategoryName(int id){
		String categoryName=ctx.getResources().getString(R.string.defaultgroup);
		DBManager db=DBManager.open(ctx);
		Cursor cur=db.getOneNoteBookGroupById(id);
		if(cur!=null&&cur.moveToFirst()){
			categoryName=cur.getString(4);
		}
		if(cur!=null){
			cur.close();
		}
		return categoryName;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The dialog is dismissed first, and the event still goes to the base class.
		dismiss();
		return super.onTouchEvent(event);
	}
}
