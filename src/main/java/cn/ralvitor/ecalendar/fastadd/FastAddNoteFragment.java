/*
 * Hosts a quick note editor: the arguments fill a note bean with date, category, title and text.
 * When a record id is given, a worker thread loads that row into the bean and posts LOAD_SUCCESS,
 * so resetViewData fills the views on the handler's thread. An AddRichView holds the body, and its
 * save callback runs saveNote, which compares the bean with snapshots taken at load to delete,
 * skip or write. Writes go through fastDataChange when the rich view reports an open group;
 * otherwise they go to DBManager and then SynService. The bean is cloned in onDestroyView and
 * restored in onCreateView.
 */
package cn.ralvitor.ecalendar.fastadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CompressPicture;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.AddRichView;
import cn.ralvitor.ecalendar.tools.notebook.MyInfoPopWindow;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FastAddNoteFragment extends Fragment implements View.OnClickListener {
	private AddRichView richView;
	private MyInfoPopWindow infoPopWindow = null;
	/**
	 * The record being edited. It is filled by the loader thread and read by the UI and by the
	 * picture-compression threads. Its month field is 1-based throughout this class.
	 */
	private EcalendarTableNoteBook bean=new EcalendarTableNoteBook();
	/**
	 * -1 means no category was passed, so the rich view's group is left untouched on a new note.
	 */
	private int catid = -1;
	/**
	 * -1 marks a new note; any other value is the row id loaded from the database and decides
	 * whether onFastDataSave fires after a write.
	 */
	private int dataId = -1;

	private String catName="";
	/**
	 * Snapshots of the loaded row, filled by getNotebeanFromDB and compared in saveNote to detect
	 * an unchanged note. contentTEMP mirrors bean.title, which holds the rich HTML body, while
	 * titleTemp mirrors bean.note, which holds the title edit text.
	 */
	public String contentTEMP="";
	public String imageTEMP="";
	public int catIdValueTemp=-1;
	private int yearTemp=0;
	private int monthTemp=0;
	private int dateTemp=0;
	private int hourTemp=0;
	private int minuteTemp=0;
	
	private String titleTemp = "";
	private String title = "";
	private String textContent = "";
	private RelativeLayout rl_info;
	private TextView tv_yearMonth;
	private TextView tv_date;
	private EditText ed_title;
	/**
	 * Read when the title field is tapped; if it is already true, no soft input request is made.
	 */
	public boolean isKeybordShow;
	private String[] month_english = null;
	DisplayMetrics dm;
	/**
	 * Popup size in pixels, converted from 200 by 250 dp in onCreateView.
	 */
	private int infoWidth,infoHeight;

	private static final int LOAD_SUCCESS = 0; // 加载正常数据
	private FastDataChange fastDataChange;
	
	private boolean isOpenGroup;
	private boolean isRecordVoice = false;
	/**
	 * Copy taken in onDestroyView so a recreated view keeps edits made before the old view was
	 * destroyed.
	 */
	private EcalendarTableNoteBook tmpBean;

	/**
	 * The month is expected 1-based, matching bean.smonth, and dataId -1 starts a new note. Every
	 * key is always written, so the defaults in onCreate only apply to bundles built elsewhere.
	 */
	public static FastAddNoteFragment newInstance(int dataId,int catid,String catName,boolean isOpen,boolean isRecordVoice,
			int year, int month, int date, int hour, int min, String title,String textContent) {
		Bundle bundle = new Bundle();
		bundle.putInt("dataId", dataId);
		bundle.putInt("year", year);
		bundle.putInt("month", month);
		bundle.putInt("date", date);
		bundle.putInt("hour", hour);
		bundle.putInt("min", min);
		bundle.putInt("catid", catid);
		bundle.putString("catName",catName);
		bundle.putString("title",title);
		bundle.putString("textContent",textContent);
		bundle.putBoolean("isOpen", isOpen);
		bundle.putBoolean("isRecordVoice",isRecordVoice);
		FastAddNoteFragment fragment = new FastAddNoteFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsManager.printDebuglog4hhj("onCreate...");
		Calendar cal = Calendar.getInstance();
		// Dates fall back to the current moment only when a key is absent. Calendar.MONTH is
		// 0-based, so one is added; for example, March gives 2 + 1 = 3.
		Bundle b = getArguments();
		if(b != null){
			dataId = b.getInt("dataId", -1);
			UtilsManager.printDebuglog4hhj("dataid---onCreate:"+dataId);
			bean.syear = b.getInt("year", cal.get(Calendar.YEAR));
			bean.smonth = b.getInt("month", cal.get(Calendar.MONTH) + 1);
			bean.sdate = b.getInt("date", cal.get(Calendar.DATE));
			bean.shour = b.getInt("hour", cal.get(Calendar.HOUR_OF_DAY));
			bean.sminute = b.getInt("min",cal.get(Calendar.MINUTE));
			catid = b.getInt("catid",-1);
			catName = b.getString("catName");
			isOpenGroup = b.getBoolean("isOpen");
			title = b.getString("title");
			textContent = b.getString("textContent");
			isRecordVoice =b.getBoolean("isRecordVoice");
			UtilsManager.printDebuglog4hhj("传过来的时间："+bean.syear+" "+bean.smonth+" "+bean.sdate);
		}else{
			bean.syear = cal.get(Calendar.YEAR);
			bean.smonth = cal.get(Calendar.MONTH) + 1;
			bean.sdate = cal.get(Calendar.DATE);
			bean.shour = cal.get(Calendar.HOUR_OF_DAY);
			bean.sminute =  cal.get(Calendar.MINUTE);
		}
		month_english = getResources().getStringArray(R.array.month_english);	
		// Loading runs asynchronously, so the views built in onCreateView first show the argument
		// values until LOAD_SUCCESS arrives.
		if(dataId != -1){
			getNotebeanFromDB(getActivity().getApplicationContext(),dataId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// After a view teardown, the cloned bean replaces the one rebuilt in onCreate, so the date
		// and content survive.
		if(tmpBean != null){
			bean = tmpBean;
		}
		View view = inflater.inflate(R.layout.fast_add_event, null);
		LinearLayout ll_content =(LinearLayout)view.findViewById(R.id.linearLayout_root);
		
		rl_info = (RelativeLayout)view.findViewById(R.id.Button_info);
		rl_info.setOnClickListener(this);
		tv_yearMonth = (TextView)view.findViewById(R.id.tv_ym);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		ed_title = (EditText)view.findViewById(R.id.editText_title);
		ed_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Focusability is turned on here before focus is requested, so the title only
				// takes focus once it is tapped.
				ed_title.setFocusable(true);
				ed_title.setFocusableInTouchMode(true);
				ed_title.requestFocus();
				if(!isKeybordShow){
					InputMethodManager imm = (InputMethodManager) ed_title.getContext()
			        		.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(ed_title, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		if(!TextUtils.isEmpty(title)){
			ed_title.setText(title);
			ed_title.setSelection(ed_title.getText().length());
		}
		
		richView = new AddRichView((EFragmentActivity)getActivity(),false);
		richView.setAddRichViewCallBack(new AddRichView.AddRichViewCallBack() {
			@Override
			public void onSaveCallBack() {
				saveNote();
				closeKeyboad();
			}
			@Override
			public void onCloseCallBack() {
				getActivity().finish();
				closeKeyboad();
			}
		});
		// For an existing note, the id, group, date labels and content are applied later by
		// resetViewData once the row has loaded.
		if(dataId == -1){
			richView.setNoteId(bean.id);
			richView.setIsOpen(isOpenGroup);
			if(catid != -1){
				setGroupIdAndText(catid,catName);
			}
			// The month index is clamped so that smonth 0 does not index -1. For example, smonth 3
			// shows month_english[2] followed by the year, while smonth 0 falls back to entry 0.
			tv_yearMonth.setText(month_english[(bean.smonth - 1) >= 0?(bean.smonth - 1):0] + " " + bean.syear);
			tv_date.setText(UtilsManager.intTo2String(bean.sdate));
			
			if(!TextUtils.isEmpty(textContent)){
				// Text passed in at creation is prefilled into the rich body only for new notes.
				richView.dealWithFastAddNote(textContent,null,null,0);
			}
		}
		richView.requestEditTextFocus();
		if(isRecordVoice){
			richView.recordVoice(false);
		}
		ll_content.addView(richView);
		dm = getActivity().getResources().getDisplayMetrics();
		infoWidth= UtilsManager.dip2px(getActivity(), 200);
		infoHeight = UtilsManager.dip2px(getActivity(), 250);
		return view;
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment. This lets the loader thread hand results back for view updates.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUCCESS:
				resetViewData();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads cursor columns by position, so the indexes must match the table layout returned by
	 * getOneDataFromEcalendarTableData. LOAD_SUCCESS is sent even when the cursor is null or
	 * empty, in which case resetViewData shows the bean's current values.
	 */
	public void getNotebeanFromDB(final Context ctx,final int noteID){
		new Thread(){
			public void run() {
				DBManager db = DBManager.open(ctx);
				Cursor cur = db.getOneDataFromEcalendarTableData(noteID);
				if(cur != null){

					if (cur.moveToFirst()) {
						bean.id = cur.getInt(0);
						bean.sid = cur.getString(1);
						bean.flag = cur.getInt(2);
						bean.isSyn = cur.getInt(3);
						bean.tx = cur.getLong(4);
						bean.lineType = cur.getInt(5);
						bean.title = cur.getString(6);
						bean.note = cur.getString(7);
						bean.catId = cur.getInt(8);
						bean.isNormal = cur.getInt(11);
						bean.syear = cur.getInt(12);
						bean.smonth = cur.getInt(13);
						bean.sdate = cur.getInt(14);
						bean.shour = cur.getInt(15);
						bean.sminute = cur.getInt(16);
						bean.data = cur.getString(25);
						bean.otherData = cur.getString(26);
						bean.time=cur.getLong(27);
						// Parses the stored data JSON into the bean after the raw columns are
						// copied; bean.image used below is read only after this step.
						bean.jsonStringToBean(bean.data);
						
						if (bean.title != null && !bean.title.equals(""))
						{
							contentTEMP=bean.title;
						}
						else
						{
							contentTEMP="";
						}
						if (bean.note != null && !bean.note.equals(""))
						{
							titleTemp=bean.note;
						}
						else
						{
							titleTemp="";
						}
	
						// These snapshots must be taken after all bean fields are set, or saveNote
						// would see a freshly loaded note as changed.
						imageTEMP=bean.image;
						catIdValueTemp=bean.catId;
						yearTemp=bean.syear;
						monthTemp=bean.smonth;
						dateTemp=bean.sdate;
						hourTemp=bean.shour;
						minuteTemp=bean.sminute;
	
					}
				}
				if(cur != null){
					cur.close();
				}
				handler.sendEmptyMessage(LOAD_SUCCESS);
			}
		}.start();
	}
	
	
	public void dealShareText(String text){
		if (richView != null) {
			richView.appendContent(text);
		}
	}
	
	public void dealShareImg(String url){
		if (richView != null) {
			richView.setViewData(url, -1, null, null);
		}
	}
	
	public void addVoiceFromPath(String path){
		if (richView != null) {
			richView.testSaveRecord(path);
		}
	}
	
	public void recordVoice(){
		if (richView != null) {
			richView.recordVoice(false);
		}
	}

	/**
	 * picList and voiceList are copied from the rich view before and after the content read; the
	 * later copies are the ones used by the checks below.
	 */
	protected void saveNote(){
		bean.picList=richView.picList;
		bean.voiceList=richView.voiceList;

		bean.title = richView.getHtmlContent();
		bean.catId = richView.getCatId();
		
		UtilsManager.printlog("i","AddRichNoteActivity","bean.title:"+bean.title);
		
		bean.note = ed_title.getText().toString().trim();
		bean.picList=richView.picList;
		bean.voiceList = richView.voiceList;
		bean.attachmentList = richView.attachmentList;
		
		Calendar cal=Calendar.getInstance();
		cal.set(bean.syear, bean.smonth-1, bean.sdate, bean.shour, bean.sminute);
		
		Calendar timeCal = Calendar.getInstance();
		// Calendar.set takes a 0-based month, so smonth 5 becomes 4. Seconds and milliseconds are
		// not reset and keep the current clock values.
		timeCal.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
		bean.time = timeCal.getTimeInMillis();
		
		// An id of -1 means the note has never been stored. Any other id is an existing row that
		// may be deleted, left alone or updated.
		if (bean.id != -1) {
			// A stored note is deleted when everything has been cleared. The HTML body counts as
			// empty once its tags and newlines are stripped, so "<p>\n</p>" is empty, but a body
			// containing "inputs" is kept.
			if(TextUtils.isEmpty(bean.note) && TextUtils.isEmpty(bean.image) && (bean.title == null || (bean.title.replaceAll("(<.*?>)|\n", "").trim()).equals("")) && (!bean.title.contains("inputs")) && (bean.picList==null || bean.picList.size()==0) && (bean.attachmentList==null || bean.attachmentList.size()==0) && (bean.voiceList==null || bean.voiceList.size()==0)){
				deleteOneNote(bean);
			}else if(bean.note.equals(titleTemp) && bean.image.equals(imageTEMP) && bean.syear == yearTemp && bean.smonth==monthTemp && bean.sdate==dateTemp
					&& bean.shour==hourTemp && bean.sminute==minuteTemp && bean.title.equals(contentTEMP) && bean.catId == catIdValueTemp){
				getActivity().finish();
			}else{
				insertOrUpdateOneNote();
			}
		}else if(bean.note.equals("") && bean.image.equals("") && (!bean.title.contains("inputs")) && (bean.title.replaceAll("(<.*?>)|\n", "").trim()).equals("") && (bean.picList==null || bean.picList.size()==0) && (bean.attachmentList==null || bean.attachmentList.size()==0) && (bean.voiceList==null || bean.voiceList.size()==0)){
			getActivity().finish();
		}else{
			insertOrUpdateOneNote();
		}
	}
	/**
	 * Flag 6 is used for an existing row and flag 5 for a new one. isSyn is reset to 0, and the
	 * media JSON is rebuilt from the rich view in both paths.
	 */
	public void insertOrUpdateOneNote(){
		if(richView.isOpenGroup()){
			// With no fastDataChange set, the group path writes nothing and the activity stays
			// open.
			if(fastDataChange != null){
				if(bean.id >= 0){
					bean.flag=6;
				}else{
					bean.flag=5;
				}
				bean.isSyn=0;
				bean.data = bean.mediasToJsonString(richView.getMediaJSONArray());
	
				fastDataChange.oneFastDataChange(bean, new FastDataChangeSuccess() {
					@Override
					public void onFastDataChangeSuccess(int id) {
						// The id returned by the group handler replaces the bean's id before the
						// follow-up work.
						bean.id = id;
						new Thread() {
							public void run() {
								if (bean.picList != null
										&& bean.picList.size() > 0) {
									CompressPicture compressPicture = null;
									for (int i = 0; i < bean.picList.size(); i++) {
										if (compressPicture == null) {
											compressPicture = new CompressPicture();
										}
										NoteBookMediaBean nbpb = bean.picList
												.get(i);
										// Pictures are rewritten in place to the screen width
										// minus 10 dp. For example, 1080 px at densityDpi 480
										// gives 1080 - 10 * 480 / 160 = 1050 px.
										float picWidth = dm.widthPixels
												- 10.0F * dm.densityDpi / 160.0F;
										compressPicture
												.copyImageWithWidth(nbpb.path,
														nbpb.path,
														(int) picWidth);
									}
								}
							};
						}.start();
						getActivity().sendBroadcast(new Intent(
								"im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
						// onFastDataSave is reported only when this fragment started as a new
						// note.
						if (dataId == -1) {
							fastDataChange
							.onFastDataSave(
									0,
									false, bean.syear, bean.smonth,
									bean.sdate);
						}
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
	
				});
			} 
		}else{
			DBManager db = DBManager.open(getActivity().getApplicationContext());
			if(bean.id >= 0){
				bean.flag=6;
				bean.isSyn=0;
				bean.data = bean.mediasToJsonString(richView.getMediaJSONArray());
				UtilsManager.println("update bean.month="+bean.smonth+bean.sdate);
				db.updateOneDataToEcalendarTableData(bean);
			}else{
				bean.flag=5;
				bean.isSyn=0;
				bean.data = bean.mediasToJsonString(richView.getMediaJSONArray());
				long noteid = db.insertOneDataToEcalendarTableData(bean);
				// The inserted row id is narrowed from long to int to fit bean.id.
				bean.id = (int) noteid;
			}
			// The sync service is notified after the row id is known, so a new note is reported
			// with its real id.
			SynService.oneDataChanged(getActivity(),bean.id);	
			new Thread(){
				public void run() {
					if(bean.picList!=null && bean.picList.size()>0)
					{
						CompressPicture compressPicture=null;
						for(int i=0;i<bean.picList.size();i++)
						{
							if(compressPicture==null)
							{
								compressPicture=new CompressPicture();
							}
							NoteBookMediaBean nbpb=bean.picList.get(i);
							float picWidth=(dm.widthPixels-10.0F*dm.densityDpi/160.0F);
							compressPicture.copyImageWithWidth(nbpb.path, nbpb.path, (int)picWidth);
						}
					}
				};
			}.start();
			// The refresh runs with the final flag and id, while compression continues on its own
			// thread.
			RefreshManager.getInstance(getActivity().getApplicationContext()).refreshSoftwareView(bean.flag,bean.id);
			getActivity().sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
			if (dataId == -1) {
				fastDataChange.onFastDataSave(0, false,bean.syear,bean.smonth,bean.sdate);						
			}
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}
	/**
	 * Deletion takes the passed bean, not the field. The group path marks it with flag 7 through
	 * fastDataChange, while the local path decides below how to remove it.
	 */
	public void deleteOneNote(final EcalendarTableNoteBook bean){
		if(richView.isOpenGroup()){
			if(fastDataChange != null){
				bean.flag=7;
				bean.isSyn=0;
				fastDataChange.oneFastDataChange(bean, new FastDataChangeSuccess() {
					@Override
					public void onFastDataChangeSuccess(int id) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
						getActivity().sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
					}
				});
			} 
		}else{
			DBManager db = DBManager.open(getActivity());
			// A row without an sid is removed outright. A row with one is kept and marked with
			// flag 7 and isSyn 0, so the change can still be sent to sync.
			if(TextUtils.isEmpty(bean.sid)){
				db.deleteOneDataFromEcalendarTableData(bean.id);
			}else{
				bean.flag=7;
				bean.isSyn=0;
				// 修改数据
				db.updateOneDataToEcalendarTableDataLight(bean.id,
						bean.flag, bean.isSyn, true);
			}
			getActivity().sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
			ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();// 该画面的ListView需要刷新
			
			SynService.oneDataChanged(getActivity(),bean.id);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}	
	}
	
	/**
	 * Runs on the handler's thread after loading; it copies the category and id into the rich view
	 * and redraws the date labels. The title field is only overwritten when the stored note text
	 * is non-empty.
	 */
	private void resetViewData()
	{
		catid = bean.catId;
		richView.setNoteId(bean.id);
		tv_yearMonth.setText(month_english[(bean.smonth - 1) >= 0?(bean.smonth - 1):0] + " " + bean.syear);
		tv_date.setText(UtilsManager.intTo2String(bean.sdate));
		if(!TextUtils.isEmpty(bean.note)){
			ed_title.setText(bean.note);
		}
		richView.setViewData(bean.title, bean.catId, bean.data, bean.sid);
	}

	private void closeKeyboad(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {   
			// 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(ed_title.getWindowToken(), 2);  
	    }
	}

	public void appendEditContent(String content){
		if (richView != null) {
			richView.appendContent(content);
		}	
	}
	private void setGroupIdAndText(int id, String text){
		richView.setMyBookText(text);
		richView.setGroupId(id);
	}
	/**
	 * A result without a "catid" extra sets the category to -1.
	 */
	public void setGroupData(Intent data){
		int tempId  = data.getIntExtra("catid", -1);
		String tempName = data.getStringExtra("catname");
		bean.catId = tempId;
		setGroupIdAndText(tempId,tempName);
	}

	/**
	 * Stores the rich HTML under "title", plus the pictures and voices as JSON strings. Empty
	 * lists are skipped, so the restore code leaves them untouched.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("title", richView.getHtmlContent());
		if(bean.picList!= null && bean.picList.size() > 0){
			ArrayList<String> savePic = new ArrayList<String>();
			if(bean.picList==null){
				bean.picList = new ArrayList<NoteBookMediaBean>();
			}
			for(int i = 0;i < bean.picList.size(); i ++){
				savePic.add(bean.picList.get(i).beanToJsonString());
			}
			outState.putStringArrayList("picList", savePic);
		}
		if(bean.voiceList != null && bean.voiceList.size() > 0){
			ArrayList<String> savePic=new ArrayList<String>();
			for(int i=0;i<bean.voiceList.size();i++){
				savePic.add(bean.voiceList.get(i).beanToJsonString());
			}
			outState.putStringArrayList("voiceList", savePic);
		}
	}

	/**
	 * This is not a Fragment callback, so the host must call it with the bundle written by
	 * onSaveInstanceState. The picture and voice lists are cleared and rebuilt only when saved
	 * entries exist.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		bean.title = savedInstanceState.getString("title");
		ArrayList<String> picList=savedInstanceState.getStringArrayList("picList");
		if(picList!=null && picList.size()>0){
			if(bean.picList == null){
				bean.picList =new ArrayList<NoteBookMediaBean>();
			}
			bean.picList.clear();
			for(int i=0;i<picList.size();i++){
				NoteBookMediaBean midbean=new NoteBookMediaBean();
				midbean.jsonStringToBean(picList.get(i));
				bean.picList.add(midbean);
			}
		}
		ArrayList<String> voiceList=savedInstanceState.getStringArrayList("voiceList");
		if(voiceList!=null && voiceList.size()>0){
			bean.voiceList.clear();
			for(int i=0;i<voiceList.size();i++){
				NoteBookMediaBean nb=new NoteBookMediaBean();
				nb.jsonStringToBean(voiceList.get(i));
				bean.voiceList.add(nb);
			}
		}
	}

	public void setRichContent(Intent data) {
		if (richView != null) {
			richView.dealPicture(data);
		}
	}
	/**
	 * 处理分享图片
	 */
	public void dealShareImg(Intent data)
	{
		if (richView != null)
		{
			// Passes the intent as a result for request code 100 with RESULT_OK, so the rich view
			// treats the shared image like any other result it handles under that code.
			richView.onActivityResult(100, Activity.RESULT_OK, data);		
		}	
	}

	public void setAttachment(Intent data) {
		if (richView != null) {
			richView.dealAttachment(data);
		}
	}

	public void destroy() {
		if (richView != null) {
			richView.cleanCache();
		}
	}
	
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}
	@Override
	public void onClick(View v) {
		if (v == rl_info) {
			if (infoPopWindow!=null&&infoPopWindow.isShowing()) {
				infoPopWindow.dismiss();
			} else if (infoPopWindow!=null){
				infoPopWindow.setNb(bean);
				infoPopWindow.setGroupIsCanClick(true);
				infoPopWindow.setContentBean(bean);
				infoPopWindow.show(rl_info);
			} else if (infoPopWindow==null) {
				infoPopWindow = new MyInfoPopWindow(rl_info, getActivity(), bean, true, infoWidth, infoHeight);			
				infoPopWindow.setDateChangeListener(new MyInfoPopWindow.DateChangeListener() {
					@Override
					public void onChange(int year, int month, int date) {
						// The popup reports a 1-based month, which is stored as is, matching the
						// bean's convention.
						FastAddNoteFragment.this.bean.syear = year;
						FastAddNoteFragment.this.bean.smonth = month;
						FastAddNoteFragment.this.bean.sdate = date;
						UtilsManager.printDebuglog4hhj("设置年月日："+year+"-"+month+"-"+date);
						tv_yearMonth.setText(month_english[(FastAddNoteFragment.this.bean.smonth - 1) >= 0?(bean.smonth - 1):0] + " " + bean.syear);
						tv_date.setText(UtilsManager.intTo2String(date));
					}
				});
			}
		}
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume, so queued text replaces the rich view's text each time it
		// becomes visible while a value is pending.
		Bundle b = getArguments();
		UtilsManager.printDebuglog4hhj("onResume-----");
		if(b!= null){
			// titleText is set through setTitleText and kept in the arguments. It is applied on the
			// next resume and replaces the rich view's text.
			String titleText = b.getString("titleText");
			if (!TextUtils.isEmpty(titleText) && richView != null) {
				UtilsManager.printDebuglog4hhj("onResume--titleText---"+titleText);
				richView.getEditTextView().setText(titleText);
				richView.getEditTextView().setSelection(titleText.length());
				b.remove("titleText");
			}
		}
		super.onResume();
	}
	
	public String getTitleText(){
		// Returns an empty string before the view exists.
		return richView != null ? richView.getEditTextView().getText().toString().trim() : "";
	}
	
	public void setTitleText(String title){
		// Without arguments a new bundle is created, so the queued value still reaches onResume
		// through getArguments.
		Bundle b = getArguments();
		if(b == null){
			b = new Bundle();
		}
		b.putString("titleText", title);
		setArguments(b);
	}

	@Override
	public void onDestroyView() {
		// Cloned here because onCreateView runs again without onCreate when the view is rebuilt,
		// and it restores from tmpBean.
		tmpBean = bean.clone();
		super.onDestroyView();
	}
	
	
}
