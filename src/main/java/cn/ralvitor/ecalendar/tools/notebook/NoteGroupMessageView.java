/*
 * Builds the view for one notebook group: the group name, a grid of people parsed from the group's
 * JSON array, and the group image. The constructor inflates the layout and sets the grid's column
 * width to a third of the screen width. It then parses the people, starts a background image load,
 * and adds the inflated view so that it fills this layout. Both the parsing and the worker thread
 * report to the handler: message 2 binds the people to the grid, and message 1 puts the bitmap
 * into the image view. The worker thread writes the bitmap to bmp, and the handler reads it from
 * there.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.tools.task.adapter.PeopleAdapter4AddCategory;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.tools.task.view.MyGridView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建分组中的内容View
 */
public class NoteGroupMessageView extends LinearLayout {
	private EcalendarNoteBookGroupBean bean;
	private View view;
	private TextView tv_groupname;
	private ImageDownloader imageLoader = null;// 图片加载类
	/**
	 * The screen width in pixels replaces 320 in the constructor; it sets the grid columns and is
	 * also passed to the image loader as the width.
	 */
	private float width = 320;
	private Bitmap bmp = null;
	private MyGridView  mLvPeoples;
	private PeopleAdapter4AddCategory mPeopleAdapter;
	private ArrayList<ContactBean> mContactBeans;
	private ImageView iv_noteaddgroup;
	private Activity mActivity;
	/**
	 * The handler is made without a Looper argument, so it runs on the looper of the thread that
	 * builds the view, which is the activity's thread here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (bmp != null) {
					iv_noteaddgroup.setImageBitmap(bmp);
				}
				break;
			case 2:
				// handlePeoples always creates mContactBeans before it sends message 2, so in this
				// code the adapter is built here over that list.
				if(mContactBeans !=null){
					mPeopleAdapter = new PeopleAdapter4AddCategory(mActivity, mContactBeans, false);
					mLvPeoples.setAdapter(mPeopleAdapter);
				}else{
					mPeopleAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	public NoteGroupMessageView(Activity context,
			EcalendarNoteBookGroupBean groupBean) {
		super(context);
		this.mActivity = context;
		bean = groupBean;
		width = getResources().getDisplayMetrics().widthPixels;
		view = context.getLayoutInflater().inflate(
				R.layout.note_group_message_view, null);
		tv_groupname = (TextView) view.findViewById(R.id.tv_groupname);
		tv_groupname.setText(bean.labelName);
		iv_noteaddgroup = (ImageView) view.findViewById(R.id.iv_noteaddgroup);
		mLvPeoples = (MyGridView) view.findViewById(R.id.customlinearLayout_people_categroy);
		// On a screen 1080 px wide, for example, each column is 360 px.
		mLvPeoples.setColumnWidth((int) (width/3.0f));
		handlePeoples();
		downloadImage(bean.image);
		addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The synchronized lock covers only starting the thread; the download runs unlocked on the new
	 * thread. A null or empty path sets bmp to null, and message 1 then leaves the image view as
	 * it was.
	 */
	private synchronized void downloadImage(final String path) {
		new Thread() {
			public void run() {
				if (path != null&&!path.equals("")) {
					// The downloader is created on first use with the notebook picture directory,
					// then reused.
					if (imageLoader == null) {
						imageLoader = new ImageDownloader(
								MidData.notebookPicturePath);
					}
					bmp = imageLoader.loadImageBySyncWidth(path, (int) width);
				} else {
					bmp = null;
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	/**
	 * Each entry of the group's people array becomes a ContactBean, and any missing key becomes an
	 * empty string. An entry that fails to parse is skipped after its stack trace prints, and the
	 * rest are still added. An empty array gives an empty list, and message 2 is still sent.
	 */
	private void handlePeoples() {
		if(mContactBeans == null){
			mContactBeans = new ArrayList<ContactBean>();
		}
		int length = bean.peoples.length();
		for (int i=0; i<length; i++) {
			ContactBean people = new ContactBean();
			try{
				JSONObject obj = bean.peoples.getJSONObject(i);
				people.name =obj.has("name")?obj.getString("name"):"";
				people.phone = obj.has("phone") ?obj.getString("phone"):"";
				people.email = obj.has("email") ?obj.getString("email"):"";
				people.contactId =obj.has("contactId") ?obj.getString("contactId"):"";
				people.uid = obj.has("uid") ?obj.getString("uid"):"";
				mContactBeans.add(people);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(2);
	}
}
