/*
 * Creates or edits a timed reminder record and saves it back to the notes database. onCreate
 * either loads the row named by the dataId extra into a PeopleNoticeData or builds one from date
 * extras and the current time, then binds it to the views and to the picker fragments. selectCycle
 * and showFragment swap one fragment container between the date/time, advance, month, week and
 * yearFragment pickers, and currentPage remembers which picker is shown. Participants live in the
 * contacts list and are mirrored into noticeData.peoples as JSON. Save rebuilds the data string,
 * then inserts or updates the row, starts sync and schedules the alarm; an edit whose data string
 * is unchanged writes nothing and returns RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every tappable view wired in onCreate goes through
 * the single onClick, which tells them apart by comparing view identity.
 */
public class ByTimeNoticeActivity extends EFragmentActivity implements View.OnClickListener {
	private Button backButton;
    private Button saveButton;
    private Button positionButton;
    private TextView titleView;
    private TextView titleDateView;
    TextView datetimeView;
    private TextView datetimeTitleView;
    TextView advanceView;
    private TextView advanceTitleView;
    TextView selectDateView;
    TextView selectTimeView;
    TextView noticeTimeView;
    TextView recycleView;
    TextView dayWeekView;

    private TextView peoplesView;

    private EditText contentEdit;
    private EditText addressEdit;

    private LinearLayout datetimeTab;
    private LinearLayout advanceTab;
    LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private LinearLayout noticeTimeLayout;
    private LinearLayout recycleLayout;
    private LinearLayout peoplesLayout;

    /**
     * These three always move together when a tab is tapped: the selected tab layout, its value
     * text and its title text. onCreate starts them on the date/time tab.
     */
    private LinearLayout currentTab;
    private TextView currentValueView;
    private TextView currentTitleView;
    
    private cn.ralvitor.ecalendar.tools.picker.FriendFragment yearFragment;
    private cn.ralvitor.ecalendar.tools.picker.MonthFragment monthFragment;
    private cn.ralvitor.ecalendar.tools.picker.WeekFragment weekFragment;
    private cn.ralvitor.ecalendar.tools.picker.DateTimeFragment dateFragment = new cn.ralvitor.ecalendar.tools.picker.DateTimeFragment();
    private cn.ralvitor.ecalendar.tools.picker.AlarmAdvanceFragment alarmAdvanceFragment = new cn.ralvitor.ecalendar.tools.picker.AlarmAdvanceFragment();

    private cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener yearListener;
    private cn.ralvitor.ecalendar.tools.picker.WeekListener weekListener;
    private cn.ralvitor.ecalendar.tools.picker.DayListener dayListener;
    private cn.ralvitor.ecalendar.tools.picker.DayFragment fragmentListener;
    private cn.ralvitor.ecalendar.tools.picker.AdvanceChangeListener monthListener;

    cn.ralvitor.ecalendar.model.PeopleNoticeData noticeData;

    CalendarDatePickerDialogNew datePicker;
    CalendarDatePickerDialogNew timePicker;
    private LinearLayout rootLayout;
    String[] cycleNames;
    String[] noticeNames;
    String[] weekNames;
    private String[] lunarMonths;
    private String[] lunarDates;
    /**
     * Type last passed to showFragment: 1 date/time, 2 advance, 3 month, 4 week, 5 yearFragment.
     * showFragment returns early when asked for the page already shown, so onCreate sets it to 1
     * right after adding dateFragment.
     */
    private int currentPage = 0;
    private int categoryId = 0;
    private int dataId = -1;
    /**
     * Data string taken from the loaded row. On save, an edit whose rebuilt string equals it
     * counts as unchanged. It stays empty for a new notice.
     */
    private String originalKey = "";
    
    // 获取通讯录
    int contactRequestCode = 2;
    /**
     * Results with this request code are dropped in onActivityResult, even when they come back
     * with RESULT_OK.
     */
    private int ignoredRequestCode = 3;
    // 添加地址
    private int locationRequestCode = 4;
    /**
     * Kept equal to contacts.size(). When it is zero, the participants row opens the contact
     * picker; otherwise it opens the edit/remove list.
     */
    private int contactCount = 0;
    ArrayList contacts = new ArrayList();
    boolean isNewNotice = false;
    /**
     * Set by the save branch and read there to choose between RESULT_OK and RESULT_CANCELED.
     */
    private boolean saved = false;

    private int pendingId = -1;

    Handler handler = new NoticeHandler(this);

    ArrayList lunarHolidays = new ArrayList();
    int retryCount = 0;
    String title = "";
    /**
     * Seven ASCII '0'/'1' characters spelling cycleWeek in binary, filled in onCreate with the
     * lowest bit at index 6.
     */
    byte[] weekMask = new byte[7];
	private boolean contactsLoaded = false;
	private ArrayList pendingEntries = new ArrayList();
    private ArrayList pendingRemoved = new ArrayList();
    private ContactPickDialog taskBean = null;

	boolean modified = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bytimenotice);
        // Keeps the soft keyboard closed when the screen opens, even though contentEdit and
        // addressEdit are given text and a cursor position below.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        Intent i = getIntent();
        //是否是新增日程页面
        isNewNotice = i.getBooleanExtra("new", false);
        categoryId = i.getIntExtra("catId", -1);
        dataId = i.getIntExtra("dataId", -1);
        title = i.getStringExtra("title");
        noticeData = new cn.ralvitor.ecalendar.model.PeopleNoticeData();
        noticeData.catId = categoryId;
        cycleNames = getResources().getStringArray(R.array.noticeCycles);
        noticeNames = getResources().getStringArray(R.array.notice_name_arr);
        weekNames = getResources().getStringArray(R.array.zhouX);

        lunarMonths = CnNongLiManager.lunarMonth;
        lunarDates = CnNongLiManager.lunarDate;
        lunarHolidays = CalendarUtils.getHolidays();
        if (dataId != -1) {
            // 有传入dataId就修改
            NoteDbHelper.getInstance(getApplicationContext());
            // Columns are read by position, 0 through 27, so this mapping depends on the column
            // order that queryById returns.
            Cursor cursor = NoteDbHelper.queryById(dataId);
            if (cursor != null && cursor.moveToFirst()) {
                noticeData.id = cursor.getInt(0);
                noticeData.sid = cursor.getString(1);
                noticeData.flag = cursor.getInt(2);
                noticeData.isSyn = cursor.getInt(3);
                noticeData.updateTime = cursor.getLong(4);

                noticeData.type = cursor.getInt(5);
                // The non-greedy pattern strips each tag separately, so a stored title
                // "<b>Call</b> home" becomes "Call home". A null title column would throw here.
                noticeData.title = cursor.getString(6).replaceAll("<.*?>", "");
                noticeData.note = cursor.getString(7);
                noticeData.catId = cursor.getInt(8);
                noticeData.status = cursor.getInt(9);
                noticeData.remark = cursor.getString(10);

                noticeData.isNormal = cursor.getInt(11);
                noticeData.year = cursor.getInt(12);
                noticeData.month = cursor.getInt(13);
                noticeData.date = cursor.getInt(14);
                noticeData.hour = cursor.getInt(15);
                noticeData.minute = cursor.getInt(16);
                noticeData.endYear = cursor.getInt(17);
                noticeData.endMonth = cursor.getInt(18);

                noticeData.endDate = cursor.getInt(19);
                noticeData.endHour = cursor.getInt(20);
                noticeData.endMinute = cursor.getInt(21);
                noticeData.advance = cursor.getLong(22);
                noticeData.cycle = cursor.getInt(23);
                noticeData.cycleWeek = cursor.getInt(24);
                noticeData.data = cursor.getString(25);

                noticeData.otherData = cursor.getString(26);
                noticeData.time = cursor.getLong(27);
                // The snapshot is taken before parseDataString reads the stored data string into
                // the model. The save branch compares against it to detect an unchanged edit.
                originalKey = noticeData.buildDataString();
                noticeData.parseDataString(noticeData.data);
                loadContacts(noticeData.peoples);
				retryCount = noticeData.cycle;
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // 没有传入dataId就是添加
            Calendar calendar = Calendar.getInstance();
            // Missing extras fall back to today. Calendar.MONTH is zero-based, so the +1 keeps
            // month in the 1–12 range that the rest of the screen uses.
            noticeData.year = i.getIntExtra("year", calendar.get(Calendar.YEAR));
            noticeData.month = i.getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
            noticeData.date = i.getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));

            noticeData.isNormal = 1;
            noticeData.title = title;
            noticeData.hour = calendar.get(Calendar.HOUR_OF_DAY);
            noticeData.minute = calendar.get(Calendar.MINUTE);
            // Category ids map to a cycle: 5008→0, 5010→1, 5011→2, 5012→3. Any other id leaves
            // cycle at the model's initial value.
            switch (categoryId) {
	            case 5008:
	                noticeData.cycle = 0;
	                break;
	            case 5010:
	                noticeData.cycle = 1;
	                break;
	            case 5011:
	                noticeData.cycle = 2;
	                break;
	            case 5012:
	                noticeData.cycle = 3;
	                break;
            }
            noticeData.flag = 5;
            noticeData.isSyn = 0;
            // rings (isRing, which this screen reads into status)
            noticeData.status = 1;
        }

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
        applyBackgroundAndInset(rootLayout);
        
        titleView = (TextView) findViewById(R.id.tv_title);

        titleDateView = (TextView) findViewById(R.id.tv_title_date);
        // The header shows today's date, not the notice's date.
        Calendar calendar = Calendar.getInstance();
        int selectYear = calendar.get(Calendar.YEAR);
        int selectMonth = calendar.get(Calendar.MONTH) + 1;
        int selectDate = calendar.get(Calendar.DAY_OF_MONTH);
        titleDateView.setText(CalendarUtils.formatDate(true, true, selectYear, selectMonth,
                selectDate));

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        datetimeView = (TextView) findViewById(R.id.tv_datetime);
        advanceView = (TextView) findViewById(R.id.tv_advance);
        datetimeTitleView = (TextView) findViewById(R.id.tv_datetime_title);
        advanceTitleView = (TextView) findViewById(R.id.tv_advance_title);

        datetimeTab = (LinearLayout) findViewById(R.id.layout_datetime);
        datetimeTab.setOnClickListener(this);
        advanceTab = (LinearLayout) findViewById(R.id.layout_advance);
        advanceTab.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.et_content);
        dateLayout = (LinearLayout) findViewById(R.id.layout_date);
        dateLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.layout_time);
        timeLayout.setOnClickListener(this);
        selectDateView = (TextView) findViewById(R.id.tv_select_date);
        selectTimeView = (TextView) findViewById(R.id.tv_select_time);
        dayWeekView = (TextView) findViewById(R.id.tv_day_week);
        noticeTimeLayout = (LinearLayout) findViewById(R.id.layout_noticetime);
        noticeTimeLayout.setOnClickListener(this);
        noticeTimeView = (TextView) findViewById(R.id.tv_noticetime);
        recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
        recycleLayout.setOnClickListener(this);
        recycleView = (TextView) findViewById(R.id.tv_recycle);
        addressEdit = (EditText) findViewById(R.id.et_address);
        positionButton = (Button) findViewById(R.id.btn_position);
        positionButton.setOnClickListener(this);

        peoplesLayout = (LinearLayout) findViewById(R.id.layout_peoples);
        peoplesLayout.setOnClickListener(this);
        peoplesView = (TextView) findViewById(R.id.tv_peoples);

        yearFragment = cn.ralvitor.ecalendar.tools.picker.FriendFragment.newInstance("");
        yearListener = new DateTimeChangeListener(this);
        yearFragment.setListener(yearListener);

        fragmentListener = new DateTimeChangeListener(this);
        // The fragment is given its date, time and isNormal mode before the first transaction adds
        // it. Later switches use replace in showFragment.
        dateFragment.setDate(noticeData.year, noticeData.month, noticeData.date);
        dateFragment.setTime(noticeData.hour, noticeData.minute);
        dateFragment.setIsNormal(noticeData.isNormal == 1);
        dateFragment.init();
        dateFragment.setListener(fragmentListener);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, dateFragment).commit();

        currentTab = datetimeTab;
        currentValueView = datetimeView;
        currentTitleView = datetimeTitleView;
        currentPage = 1;

        monthListener = new AdvanceSelectListener(this);
        alarmAdvanceFragment.setListener(monthListener);
        // The picker works with a list index, so the stored advance amount is converted to an
        // index here and again in showFragment(2).
        alarmAdvanceFragment.setAdvance(noticeData.getAdvanceIndex(noticeData.advance));

        dayListener = new MonthDaySelectListener(this);
        monthFragment = cn.ralvitor.ecalendar.tools.picker.MonthFragment.newInstance(getString(R.string.everymonth),
                getString(R.string.str_day), noticeData.date, noticeData.hour, noticeData.minute);
        monthFragment.setListener(dayListener);

        weekFragment = new cn.ralvitor.ecalendar.tools.picker.WeekFragment();
        weekFragment.setTitle(getString(R.string.interval_every));
        weekListener = new WeekDaySelectListener(this);
        weekFragment.setListener(weekListener);

        // This picks the picker for the stored cycle. For cycle 1 or 4 it asks for page 1, which
        // is already shown, so only the recycle label changes.
        selectCycle(noticeData.cycle);
        
        contentEdit.setText(noticeData.title);
        if (noticeData.title != null && noticeData.title.length() > 0) {
            // This puts the cursor at the length of the trimmed title. For "Meet " that is
            // position 4, before the trailing space.
            contentEdit.setSelection(noticeData.title.trim().length());
        }
        advanceView.setText(noticeData.getAdvanceText(noticeData.advance));

        selectDateView.setText(noticeData.getDateText());
        selectTimeView.setText(noticeData.getTimeText());
        // 将星期掩码转成 '0'/'1' 字符，最低位在末尾
        int v = noticeData.cycleWeek;
        for (int k = 0; k < 7; k++) {
            weekMask[6 - k] = (byte) ((v % 2) + 0x30);
            v = v >> 1;
        }
        // Cycles 0–2 send what=2 and weekly or later cycles send what=1 to NoticeHandler, which
        // was built with this activity.
        if (noticeData.cycle < 3) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(1);
        }

        noticeTimeView.setText(noticeData.getAdvanceText(noticeData.advance, noticeNames));

        dayWeekView.setText(noticeData.getWeekText(noticeData.year, noticeData.month,
                noticeData.date));

        addressEdit.setText(noticeData.address);
        // This needs address to be non-null: trim() is called on it directly.
        addressEdit.setSelection(noticeData.address.trim().length());

        // loadContacts clears the list before filling it. When editing, this second call refills
        // the list instead of doubling it.
        loadContacts(noticeData.peoples);
        refreshContactsView();

        // The page title follows the category. Any other id keeps the layout's default title text.
        switch (categoryId) {
            case 5008:
                titleView.setText(CalendarUtils.getCategoryName(5008));
                break;
            case 5010:
                titleView.setText(getString(R.string.yearnotice));
                break;
            case 5011:
                titleView.setText(getString(R.string.monthnotice));
                break;
            case 5012:
                titleView.setText(getString(R.string.weeknotice));
                break;
        }

    }

    /**
     * Maps cycle to a label and a picker: 0→cycleNames[0] with page 5, 1→yearly with page 1,
     * 2→monthly with page 3, 3→weekly with page 4, 4→daily with page 1. Any other value changes
     * nothing. Label 0 comes from whichever array cycleNames holds at that moment.
     */
    void selectCycle(int n) {
        if (n == 0) {
            recycleView.setText(cycleNames[0]);
            showFragment(5);
        } else if (n == 1) {
            recycleView.setText(getString(R.string.everyyear));
            showFragment(1);
        } else if (n == 2) {
            recycleView.setText(getString(R.string.everymonth));
            showFragment(3);
        } else if (n == 3) {
            recycleView.setText(getString(R.string.everyweek));
            showFragment(4);
        } else if (n == 4) {
            recycleView.setText(R.string.interval_everyday);
            showFragment(1);
        }
    }


    /**
     * A null or empty array leaves the current list untouched. A non-empty one replaces the list.
     * If an entry lacks "name", "icon" or "phone", getString throws: entries already read stay,
     * and the rest are skipped.
     */
    private void loadContacts(JSONArray contactsArrays) {
        if (contactsArrays != null && 0 != contactsArrays.length()) {
            contacts.clear();
            try {
                for(int k = 0; k< contactsArrays.length(); k++) {
                	JSONObject contactObject = contactsArrays.getJSONObject(k);
                    ContactItem contact = new ContactItem(this, (byte) 0);
                    contact.name = contactObject.getString("name");
                    contact.icon = contactObject.getString("icon");
                    contact.phone = contactObject.getString("phone");
                    contacts.add(contact);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Each case copies the current noticeData fields into its fragment before the replace. This
     * way a picker reopened later shows edits made on the other pickers.
     */
    private void showFragment(int type) {
        if (type == currentPage) {
            return;
        }
        switch (type) {
            case 1:
                dateFragment.setIsNormal(noticeData.isNormal == 1);
                dateFragment.setDate(noticeData.year, noticeData.month, noticeData.date);
                dateFragment.setTime(noticeData.hour, noticeData.minute);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, dateFragment).commit();
                break;
            case 2:
                alarmAdvanceFragment.setAdvance(noticeData.getAdvanceIndex(noticeData.advance));
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, alarmAdvanceFragment).commit();
                break;
            case 3:
                monthFragment.day = noticeData.date;
                monthFragment.hour = noticeData.hour;
                monthFragment.minute = noticeData.minute;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, monthFragment).commit();
                break;
            case 4:
                // 由星期掩码的单个置位算出星期序号
                int w = 1;
                int ww = 64;
                while (ww != noticeData.cycleWeek) {
                    ww = ww >> 1;
                    w++;
                }
                if (w == 7) {
                    w = 0;
                }
                weekFragment.setWeekDay(w);
                weekFragment.setTime(noticeData.hour, noticeData.minute);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, weekFragment).commit();
                break;
            case 5:
                yearFragment.setDateTime(noticeData.year, noticeData.month, noticeData.date, noticeData.hour, noticeData.minute);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, yearFragment).commit();
                break;
        }
        // Recorded only after a real switch, so the early return above compares against the picker
        // actually on screen.
        currentPage = type;
    }

    /**
     * 参与人以json格式保存于数据库中，该方法将当前参与人转成json格式
     */
    final JSONArray contactsToJson(){
    	// Each contact becomes an object with name, phone and icon. An entry whose put throws is
    	// left out, and the rest are still added.
    	JSONArray jArray = new JSONArray();
    	for(Iterator it = contacts.iterator(); it.hasNext();){
    		ContactItem ci = (ContactItem)it.next();
    		JSONObject jo = new JSONObject();
    		try {
				jo.put("name", ci.name);
				jo.put("phone", ci.phone);
				jo.put("icon", ci.icon);
				jArray.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return jArray;
    };

    /**
     * An empty list shows the add prompt, resets the count and sets peoples to null. Otherwise it
     * joins the names with commas and rebuilds peoples from the list.
     */
    final void refreshContactsView(){
    	StringBuffer sb = new StringBuffer();
        if(contacts == null || contacts.size() == 0){
        	peoplesView.setText(getResources().getString(R.string.click2addContact));
        	contactCount = 0;
    		noticeData.peoples = null;
    		return;
        }
        for (int i = 0; i < contacts.size(); i++) {
        	ContactItem ci = (ContactItem)contacts.get(i);
            sb.append(ci.name);
            sb.append(",");
        }
        noticeData.peoples = contactsToJson();
        contactCount = contacts.size();
        // The trailing comma is cut off, so the buffer "a,b," is shown as "a,b".
        peoplesView.setText(sb.substring(0, sb.length() - 1));
    };
    
    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if(requestCode == ignoredRequestCode){
        	return;
        }
    	if(requestCode == contactRequestCode){	// 当前是从通讯录中添加参与人
    		contacts.clear();
    		// The picker returns the whole selection as a JSON array string. The list is cleared
    		// first, so an empty or missing string leaves no participants.
    		String s = data.getStringExtra("contacts");
    		if (s != null && !s.equals("")) {
    			try {
					loadContacts(new JSONArray(s));
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    		contactCount = contacts.size();
    		refreshContactsView();
    	}else if (requestCode == locationRequestCode) {
    			String s = data.getStringExtra("location");
    		// An empty location result clears address, coordinates and place detail. Otherwise
    		// parseLocation fills them from the string, and the address field is then refreshed
    		// from the model.
    		if (s == null || s.equals("")) {
    			noticeData.address="";
    			noticeData.latitude = 0;
    		    noticeData.longitude = 0;
    		    noticeData.placeDetail = "";
    		}else{
    			noticeData.parseLocation(s);
    		}
    		addressEdit.setText(noticeData.address);
    	}
    }

    @Override
    public void onClick(View v) {
        // One "now" Calendar serves every branch. Save uses it for the monthly and weekly
        // year/month and as the scratch calendar for the time in millis. The pickers use it for
        // their starting values.
        Calendar calendar = Calendar.getInstance();
        
        if (v == saveButton) {
            noticeData.peoples = contactsToJson();
            noticeData.data = noticeData.buildDataString();
            noticeData.title = contentEdit.getText().toString().trim();
            noticeData.fillDefaults(noticeData);
            NoteDbHelper.getInstance(this);
            noticeData.fillDefaults(noticeData);
            // A monthly notice takes the current year and month and keeps its chosen day. A weekly
            // notice also takes today's date. Both are forced to isNormal 1.
            if (noticeData.cycle == 2) {
                noticeData.year = calendar.get(Calendar.YEAR);
                noticeData.month = calendar.get(Calendar.MONTH) + 1;
                noticeData.isNormal = 1;
            } else if (noticeData.cycle == 3) {
                noticeData.year = calendar.get(Calendar.YEAR);
                noticeData.month = calendar.get(Calendar.MONTH) + 1;
                noticeData.date = calendar.get(Calendar.DAY_OF_MONTH);
                noticeData.isNormal = 1;
            }
            noticeData.title = contentEdit.getText().toString().trim();
            // A blank address field clears the stored location as well as the text, so stale
            // coordinates are not kept with an empty address.
            if (!"".equals(addressEdit.getText().toString().trim())) {
                noticeData.address = addressEdit.getText().toString().trim();
            } else {
                noticeData.clearLocation();
            }
            // Rebuilt after title and address are set, so the string that is saved and compared
            // includes them.
            noticeData.data = noticeData.buildDataString();
            if (dataId == -1) {
                // Calendar months are zero-based, hence month - 1. set does not touch seconds or
                // milliseconds, so time also carries the current second and millisecond.
                calendar.set(noticeData.year, noticeData.month - 1, noticeData.date, noticeData.hour, noticeData.minute);
                noticeData.time = calendar.getTimeInMillis();
                saved = true;
                NoteDbHelper.insert(noticeData);
                SynService.startSync(this);
                CalendarAlarmManager.getInstance(this).schedule(noticeData.id, noticeData.flag);
            } else {
                // An unchanged data string skips the write, the sync and the alarm, and the screen
                // finishes with RESULT_CANCELED.
                if (originalKey.equals(noticeData.buildDataString())) {
                    saved = false;
                } else {
                    // A changed edit is marked unsynced and given flag 6 before the update.
                    noticeData.isSyn = 0;
                    noticeData.flag = 6;
                    // calendar is moved to the stored time, so this is true when the chosen date
                    // or time differs from it, and time below becomes the chosen moment.
                    calendar.setTimeInMillis(noticeData.time);
                    boolean changeTime = (noticeData.minute != calendar.get(Calendar.MINUTE) || noticeData.hour != calendar.get(Calendar.HOUR_OF_DAY)
                            || noticeData.date != calendar.get(Calendar.DAY_OF_MONTH) || noticeData.month != calendar.get(Calendar.MONTH) + 1 || noticeData.year != calendar.get(Calendar.YEAR));
                    if (changeTime) {
                        CalendarUtils.clearCache();
                        calendar.set(noticeData.year, noticeData.month - 1, noticeData.date, noticeData.hour, noticeData.minute);
                        noticeData.time = calendar.getTimeInMillis();
                    }
                    saved = true;
                    NoteDbHelper.update(noticeData);
                    int sDate = dataId;
                    SynService.startSync(this);
                    CalendarAlarmManager.getInstance(this).schedule(noticeData.id, noticeData.flag);
                }
            }

            // The caller sees RESULT_OK only after an insert or an update.
            if (saved) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            
            // Alarms are refreshed only when the caller launched the screen with the new extra set
            // to true.
            if (isNewNotice) {
                CalendarAlarmManager.refreshAlarms(this);
            }
            finish();
        } else if (v == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == dateLayout) {

            // A new dialog is built only when none is showing, so repeated taps do not stack
            // dialogs. It starts at today's date, not the notice's date.
            if (datePicker == null || !datePicker.isShowing()) {
                datePicker = new CalendarDatePickerDialogNew(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.setOkButton(getResources().getString(R.string.btn_ok), new DateSetListener(this));
                datePicker.setCancelButton(getResources().getString(R.string.btn_cancel), null);
                datePicker.show();
            }
        } else if (v == timeLayout) {
            if (timePicker == null || !timePicker.isShowing()) {
                timePicker = new CalendarDatePickerDialogNew(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                timePicker.setOkButton(getResources().getString(R.string.btn_ok), new TimeSetListener(this));
                timePicker.setCancelButton(getResources().getString(R.string.btn_cancel), null);
                timePicker.show();
            }
        } else if (v == noticeTimeLayout) {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            // The tapped index of noticeNames is passed to NoticeTimeItemListener, which was built
            // with this activity.
            d.setItems(noticeNames, new NoticeTimeItemListener(this)).show();
        } else if (v == recycleLayout) {
            // The cycle list depends on isNormal: the notice cycles for 1 and the short festival
            // cycles otherwise. selectCycle later reads label 0 from this same array.
            if (noticeData.isNormal == 1) {
                cycleNames = getResources().getStringArray(R.array.noticeCycles);
            } else {
                cycleNames = getResources().getStringArray(R.array.festivalCycles_short);
            }
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setItems(cycleNames,new CycleItemListener(this)).show();
        } else if (v == datetimeTab) {
            // Tapping the tab that is already selected does nothing. Otherwise the backgrounds are
            // swapped and the picker for the current cycle is shown again.
            if (v != currentTab) {
                currentTab.setBackgroundResource(R.drawable.tab_picker_bg);
                currentTab = datetimeTab;
                currentValueView = datetimeView;
                currentTitleView = datetimeTitleView;
                currentTab.setBackgroundResource(R.drawable.tab_picker_sel);
                selectCycle(noticeData.cycle);
            }
        } else if (v == advanceTab) {
            if (v != currentTab) {
                currentTab.setBackgroundResource(R.drawable.tab_picker_bg);
                currentTab = advanceTab;
                currentValueView = advanceView;
                currentTitleView = advanceTitleView;
                currentTab.setBackgroundResource(R.drawable.tab_picker_sel);
                // The advance tab always shows page 2, whatever the cycle is.
                showFragment(2);
            }
        } else if (v == positionButton) {
            // 定位按钮不做处理
        } else if (v == peoplesLayout) {
        	// Build.VERSION.SDK is a numeric string, so it is parsed before the comparison with 5.
        	if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
        		if(contactCount == 0){
        			Intent intent = new Intent(this, SelectContactActivity.class);
					// The current contacts go as the string form of the JSON array, which is "[]"
					// when the list is empty.
					intent.putExtra("contacts", "" + contactsToJson());
					startActivityForResult(intent, contactRequestCode);
        		}else{
        			// With contacts already chosen, a list of edit/remove options opens instead.
        			// ContactOptionListener gets both the activity and the dialog.
        			ListDialog dialog = new ListDialog(this);
    				dialog.setStrings(
    						getResources().getStringArray(R.array.contactEditAndRemove),
    						new ContactOptionListener(this, dialog));
    				dialog.show();
        		}
        	} else {
        		Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
        	}
        }
    }

    /* 
     *    按下返回键时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED on its down event, then still passes the key to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
