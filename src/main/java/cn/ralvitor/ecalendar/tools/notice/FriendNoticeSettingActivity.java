/*
 * Edits a single notice. onCreate reads the intent, then either loads an existing row by dataId or
 * builds a new notice from the intent's date and the current time, fills the views and shows the
 * date/time fragment. The two tabs swap FriendFragment and AlarmAdvanceFragment in one shared
 * container, and isDateWeekShown records which of them is visible. The recycle-time row opens a
 * cycle list; the weekly choice goes through showWeekDialog, which keeps weekItems and the
 * weekBits string in step. OK encodes weekBits into cycleWeek, inserts or updates the row, starts
 * a sync and schedules the alarm, while cancel and back finish with RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.PeopleNoticeData;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AdvanceChangeListener;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.picker.FriendFragment;
import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class FriendNoticeSettingActivity extends EFragmentActivity implements View.OnClickListener {
   boolean dirty;
   Handler handler;
   FriendFragmentListener friendListener;
   AdvanceChangeListener advanceListener;
   private Context appContext;
   TextView recycleView;
   /**
    * Monday-based weekday index of the notice date (0 = Monday, 6 = Sunday), set on each
    * recycle-time click; it stays -1 until then, and showWeekDialog cannot use -1 as a list index.
    */
   int weekOfDay;
   /**
    * Last cycle type picked through the week dialog. 3 marks the weekly cycle, and any other value
    * makes showWeekDialog clear the weekday selection before showing it.
    */
   int cycleType;

   @Override
   public final boolean isSwipeBackEnabled() {
      return false;
   }

   private boolean isNewNotice;
   private String qiLabel;
   private String zhouLabel;
   private CnNongLiManager nongLiManager;
   private int currentYear;
   private int currentMonth;
   private int currentDay;
   private int currentHour;
   private int currentMinute;

   private LinearLayout rootLayout;
   private TextView titleView;
   private TextView dateView;
   TextView gongliDateView;
   TextView timeView;
   TextView advanceTimeView;
   private EditText contentEdit;
   private Button okButton;
   private Button cancelButton;
   private LinearLayout dateWeekLayout;
   private LinearLayout advanceLayout;
   private LinearLayout recycleTimeLayout;
   ArrayList selectedItems;
   private FriendFragment friendFragment;
   private AlarmAdvanceFragment alarmAdvanceFragment;
   private int categoryId;
   private int dataId;
   PeopleNoticeData notice;
   /**
    * True while FriendFragment fills the shared container and false while AlarmAdvanceFragment
    * does; both tab clicks check it, so tapping the tab already showing does not replace the
    * fragment again.
    */
   private boolean isDateWeekShown;

   /**
    * Hands the notice's current date and time to FriendFragment before placing it, so the picker
    * opens on the values being edited. commitAllowingStateLoss lets the replace go through even
    * after the activity state has been saved.
    */
   private void showFriendFragment() {
      this.friendFragment.setDateTime(this.notice.year, this.notice.month, this.notice.date, this.notice.hour, this.notice.minute);
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.ll_friend_notice, this.friendFragment);
      transaction.commitAllowingStateLoss();
      this.isDateWeekShown = true;
   }

   /**
    * Each call builds a new WeekDialogClickListener bound to this activity; showWeekDialog takes
    * one for the positive and one for the negative button.
    */
   final View.OnClickListener createDialogListener() {
      return new WeekDialogClickListener(this);
   }

   // Switches the notice to a weekly cycle and shows the weekday picker
   static void showWeekDialog(FriendNoticeSettingActivity activity) {
      int hasSelection = 0;
      activity.notice.cycle = 3;
      // Coming from another cycle type, start from an empty selection with every item unchecked
      // and every bit '0'. This loop indexes days 0 to 6 directly, so weekItems must hold at least
      // seven entries.
      if (activity.cycleType != 3) {
         for (int day = 0; day < 7; day++) {
            ((WeekDayItem) activity.weekItems.get(day)).selected = false;
            activity.weekBits[day] = 48;
         }
      }
      activity.cycleType = 3;
      activity.recycleDialog = new ContactPickDialog(activity);
      // Looks for any checked day; hasSelection works as a 0/1 flag and the scan stops at the
      // first hit.
      for (int day = 0; day < activity.weekItems.size(); day++) {
         if (((WeekDayItem) activity.weekItems.get(day)).selected) {
            hasSelection = 1;
            break;
         }
      }
      // Preselect the notice's own weekday when nothing is chosen yet
      if (hasSelection == 0) {
         ((WeekDayItem) activity.weekItems.get(activity.weekOfDay)).selected = true;
         // Keeps weekBits in step with the item, since 49 is '1'. Example: a notice on a Wednesday
         // gives weekOfDay 2, so cleared bits become '0010000'.
         activity.weekBits[activity.weekOfDay] = 49;
      }
      activity.recycleDialog.setItems(activity.weekItems, new WeekDaySelectListener(activity));
      activity.recycleDialog.setPositiveListener(activity.createDialogListener());
      activity.recycleDialog.setNegativeListener(activity.createDialogListener());
      activity.recycleDialog.show();
   }

   /**
    * Sets the userChanged flag, which onCreate starts at false.
    */
   static void markUserChanged(FriendNoticeSettingActivity activity) {
      activity.userChanged = true;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   String[] noticeNames;
   ContactPickDialog recycleDialog;
   /**
    * WeekDayItem entries in the same Monday-first order as weekBits; onCreate replaces the empty
    * list with CalendarUtils.getWeekItems().
    */
   ArrayList weekItems;
   // One '0'/'1' character per weekday, Monday first
   byte[] weekBits;
   /**
    * Labels for the recycle-time list, loaded in onCreate; RecycleTimeItemClickListener receives
    * the position the user picks.
    */
   String[] festivalCycles;
   ArrayList pendingItems;
   boolean userChanged;

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.layout_recycletime:
            // The notice stores a 1-based month while Calendar counts months from 0, hence the -1.
            Calendar noticeDay = Calendar.getInstance();
            noticeDay.set(this.notice.year, this.notice.month - 1, this.notice.date);
            // Monday-based index of the notice's weekday
            this.weekOfDay = noticeDay.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. After the -1, Sunday is 0 and
            // moves to 6, and every other day shifts down by one. Example: Wednesday 4 becomes 3,
            // then 2.
            if (this.weekOfDay == 0) {
               this.weekOfDay = 6;
            } else {
               --this.weekOfDay;
            }
            (new AlertDialog.Builder(FriendNoticeSettingActivity.this)).setItems(FriendNoticeSettingActivity.this.festivalCycles, new RecycleTimeItemClickListener(this)).show();
            break;
         case R.id.ll_date_week:
            // Acts only while the advance tab is showing: it swaps the tab backgrounds and puts
            // FriendFragment back.
            if (!this.isDateWeekShown) {
               this.advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
               this.dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_sel);
               this.showFriendFragment();
            }
            break;
         case R.id.ll_notice_advance:
            // Acts only while the date tab is showing.
            if (this.isDateWeekShown) {
               this.dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_bg);
               this.advanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
               AlarmAdvanceFragment advanceFragment = this.alarmAdvanceFragment;
               long advance = this.notice.advance;
               byte defaultIndex = 0;
               // Map the advance time in seconds to the picker's index
               int index;
               // A notice without ring maps to index 0, and so does any advance not in this list.
               // Example: isRing 1 with advance 1800 (30 minutes) gives index 4, and 259200 (3
               // days) gives 7.
               if (this.notice.isRing == 0) {
                  index = defaultIndex;
               } else if (advance == 0L) {
                  index = 1;
               } else if (advance == 300L) {
                  index = 2;
               } else if (advance == 600L) {
                  index = 3;
               } else if (advance == 1800L) {
                  index = 4;
               } else if (advance == 3600L) {
                  index = 5;
               } else if (advance == 86400L) {
                  index = 6;
               } else if (advance == 259200L) {
                  index = 7;
               } else {
                  index = 0;
               }

               advanceFragment.setData(index);
               FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
               transaction.replace(R.id.ll_friend_notice, this.alarmAdvanceFragment);
               transaction.commitAllowingStateLoss();
               // Marks the advance tab as current, so a second tap on it does nothing until the
               // date tab is chosen again.
               this.isDateWeekShown = false;
            }
            break;
         case R.id.btn_cancel:
            FriendNoticeSettingActivity.this.setResult(RESULT_CANCELED);
            FriendNoticeSettingActivity.this.finish();
            break;
         case R.id.btn_ok:
            // saved is the same object as this.notice, so every change below also shows in the
            // activity's notice.
            PeopleNoticeData saved = FriendNoticeSettingActivity.this.notice;
            NoteDbHelper.getInstance(FriendNoticeSettingActivity.this);
            Calendar now = Calendar.getInstance();
            saved.fillDefaults(saved);
            // Parses the Monday-first bits as a binary number, so '0000101' becomes 5. The hex
            // string and its base-16 parse give back that same 5, so cycleWeek holds the binary
            // value that onCreate decodes the other way.
            saved.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(FriendNoticeSettingActivity.this.weekBits), 2).intValue()), 16);
            saved.title = FriendNoticeSettingActivity.this.contentEdit.getText().toString().trim();
            saved.data = saved.buildDataString();
            // dataId -1 means no row was loaded, so the notice is inserted. time is built from the
            // edited fields with the month shifted to 0-based (month 3 becomes Calendar month 2),
            // and seconds and milliseconds stay those of the current moment because set leaves
            // them untouched.
            if (FriendNoticeSettingActivity.this.dataId == -1) {
               now.set(saved.year, saved.month - 1, saved.date, saved.hour, saved.minute);
               saved.time = now.getTimeInMillis();
               NoteDbHelper.insert(saved);
               SynService.startSync(FriendNoticeSettingActivity.this);
            } else {
               // An edited row is marked unsynced and given flag 6 before the update; the same
               // flag goes to the alarm manager below.
               saved.isSyn = 0;
               saved.flag = 6;
               // time is rebuilt only when some field differs from the current minute. If all five
               // match now, the time read from the row is kept.
               if (saved.minute != now.get(Calendar.MINUTE) || saved.hour != now.get(Calendar.HOUR_OF_DAY) || saved.date != now.get(Calendar.DATE) || saved.month != now.get(Calendar.MONTH) + 1 || saved.year != now.get(Calendar.YEAR)) {
                  now.set(saved.year, saved.month - 1, saved.date, saved.hour, saved.minute);
                  saved.time = now.getTimeInMillis();
               }

               NoteDbHelper.update(saved);
               int editedId = FriendNoticeSettingActivity.this.dataId;
               SynService.startSync(FriendNoticeSettingActivity.this);
            }

            // Runs for both the insert and the update path, with the notice's id and flag.
            CalendarAlarmManager.getInstance(FriendNoticeSettingActivity.this).schedule(saved.id, saved.flag);
            // The cancel paths set RESULT_CANCELED.
            FriendNoticeSettingActivity.this.setResult(RESULT_OK);
            // The refresh depends only on the intent's "new" extra, which is separate from the
            // dataId test above.
            if (FriendNoticeSettingActivity.this.isNewNotice) {
               CalendarAlarmManager.refreshAlarms(FriendNoticeSettingActivity.this);
            }

            FriendNoticeSettingActivity.this.finish();
         default:
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_friend_notice);
      // The keyboard stays closed when the screen opens.
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      // Fields are reset before the intent is read. dataId -1 and weekOfDay -1 act as "none"
      // markers.
      this.categoryId = 0;
      this.dataId = -1;
      this.isDateWeekShown = false;
      this.weekOfDay = -1;
      this.cycleType = 0;
      this.weekItems = new ArrayList();
      this.weekBits = new byte[7];
      // 48 is '0', so all seven days start unselected.
      Arrays.fill(this.weekBits, (byte) 48);
      this.recycleDialog = null;
      this.dirty = false;
      this.pendingItems = new ArrayList();
      this.selectedItems = new ArrayList();
      this.userChanged = false;
      // Both listeners and the handler are constructed with this activity.
      this.friendListener = new NoticeFriendListener(this);
      this.advanceListener = new NoticeAdvanceListener(this);
      this.handler = new NoticeSettingHandler(this);
      this.appContext = this.getApplicationContext();
      Resources appResources = this.appContext.getResources();
      this.qiLabel = appResources.getString(R.string.weather_qi);
      this.zhouLabel = appResources.getString(R.string.weather_zhou);
      Intent intent = this.getIntent();
      // "new" decides the alarm refresh on save, "catId" picks the title and the recycle row, and
      // "dataId" picks loading over creating.
      this.isNewNotice = intent.getBooleanExtra("new", false);
      this.categoryId = intent.getIntExtra("catId", -1);
      this.dataId = intent.getIntExtra("dataId", -1);
      String title = intent.getStringExtra("title");
      this.weekItems = CalendarUtils.getWeekItems();
      this.nongLiManager = new CnNongLiManager();
      this.notice = new PeopleNoticeData();
      this.notice.catId = this.categoryId;
      // Today's fields, with the month made 1-based to match the notice; they are the defaults for
      // a new notice and the source of the header date.
      Calendar now = Calendar.getInstance();
      this.currentYear = now.get(Calendar.YEAR);
      this.currentMonth = now.get(Calendar.MONTH) + 1;
      this.currentDay = now.get(Calendar.DATE);
      this.currentHour = now.get(Calendar.HOUR_OF_DAY);
      this.currentMinute = now.get(Calendar.MINUTE);
      now.set(this.currentYear, this.currentMonth - 1, this.currentDay);
      // Editing: the row's columns are read by fixed positions 0 to 27, so the query's column
      // order must match these indexes.
      if (this.dataId != -1) {
         NoteDbHelper.getInstance(this.getApplicationContext());
         Cursor cursor = NoteDbHelper.queryById(this.dataId);
         // If the cursor is null or has no row, the notice keeps only the catId from the intent. A
         // non-null cursor is closed either way.
         if (cursor != null && cursor.moveToFirst()) {
            this.notice.id = cursor.getInt(0);
            this.notice.sid = cursor.getString(1);
            this.notice.flag = cursor.getInt(2);
            this.notice.isSyn = cursor.getInt(3);
            this.notice.tx = cursor.getLong(4);
            this.notice.lineType = cursor.getInt(5);
            // Strips anything shaped like a tag, matching each '<' to the nearest '>', so
            // '<b>Tea</b>' becomes 'Tea'.
            this.notice.title = cursor.getString(6).replaceAll("<.*?>", "");
            this.notice.note = cursor.getString(7);
            this.notice.catId = cursor.getInt(8);
            this.notice.isRing = cursor.getInt(9);
            this.notice.ring = cursor.getString(10);
            this.notice.isNormal = cursor.getInt(11);
            this.notice.year = cursor.getInt(12);
            this.notice.month = cursor.getInt(13);
            this.notice.date = cursor.getInt(14);
            this.notice.hour = cursor.getInt(15);
            this.notice.minute = cursor.getInt(16);
            this.notice.nYear = cursor.getInt(17);
            this.notice.nMonth = cursor.getInt(18);
            this.notice.nDate = cursor.getInt(19);
            this.notice.nHour = cursor.getInt(20);
            this.notice.nMinute = cursor.getInt(21);
            this.notice.advance = cursor.getLong(22);
            this.notice.cycle = cursor.getInt(23);
            this.notice.cycleWeek = cursor.getInt(24);
            this.notice.data = cursor.getString(25);
            this.notice.otherData = cursor.getString(26);
            this.notice.time = cursor.getLong(27);
            // The data column is parsed after every column is set; on save buildDataString
            // rebuilds it.
            this.notice.parseDataString(this.notice.data);
         }

         if (cursor != null) {
            cursor.close();
         }
      } else {
         // New notice: the date comes from the intent, falling back to today, and the time is now.
         // The notice has no cycle, and its advance is the entry at picker index 1.
         this.notice.year = intent.getIntExtra("year", this.currentYear);
         this.notice.month = intent.getIntExtra("month", this.currentMonth);
         this.notice.date = intent.getIntExtra("date", this.currentDay);
         this.notice.isNormal = 1;
         this.notice.hour = this.currentHour;
         this.notice.minute = this.currentMinute;
         this.notice.title = title;
         this.notice.cycle = 0;
         this.notice.advance = this.notice.getAdvanceByIndex(1);
      }

      this.rootLayout = (LinearLayout)this.findViewById(R.id.LinearLayout_root);
      this.applyBackgroundAndInset(this.rootLayout);
      this.noticeNames = this.appContext.getResources().getStringArray(R.array.notice_name_arr);
      this.festivalCycles = this.getResources().getStringArray(R.array.festivalCycles);
      this.titleView = (TextView)this.findViewById(R.id.tv_title);
      this.dateView = (TextView)this.findViewById(R.id.tv_date);
      this.okButton = (Button)this.findViewById(R.id.btn_ok);
      this.okButton.setOnClickListener(this);
      this.cancelButton = (Button)this.findViewById(R.id.btn_cancel);
      this.cancelButton.setOnClickListener(this);
      this.dateWeekLayout = (LinearLayout)this.findViewById(R.id.ll_date_week);
      this.dateWeekLayout.setOnClickListener(this);
      this.advanceLayout = (LinearLayout)this.findViewById(R.id.ll_notice_advance);
      this.advanceLayout.setOnClickListener(this);
      this.gongliDateView = (TextView)this.findViewById(R.id.tv_notice_gongli_date);
      this.timeView = (TextView)this.findViewById(R.id.tv_notice_time);
      this.advanceTimeView = (TextView)this.findViewById(R.id.tv_notice_advance_time);
      this.contentEdit = (EditText)this.findViewById(R.id.et_content);
      this.recycleTimeLayout = (LinearLayout)this.findViewById(R.id.layout_recycletime);
      this.recycleTimeLayout.setOnClickListener(this);
      this.recycleView = (TextView)this.findViewById(R.id.tv_recycle);
      this.friendFragment = FriendFragment.newInstance("FriendFragment");
      this.friendFragment.setListener(this.friendListener);
      this.alarmAdvanceFragment = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
      this.alarmAdvanceFragment.setAlarmAdvanceFragmentClickListener(this.advanceListener);
      // The date tab is shown first, which also sets isDateWeekShown to true.
      this.showFriendFragment();
      // The header shows today's date, the date line the notice's date.
      this.dateView.setText(CalendarUtils.formatDate(true, true, this.currentYear, this.currentMonth, this.currentDay));
      this.gongliDateView.setText(CalendarUtils.formatDate(true, true, this.notice.year, this.notice.month, this.notice.date));
      Calendar noticeDay = Calendar.getInstance();
      noticeDay.set(this.notice.year, this.notice.month - 1, this.notice.date);
      this.timeView.setText(CalendarUtils.formatTime(this.notice.hour, this.notice.minute));
      this.advanceTimeView.setText(this.notice.getAdvanceText(this.notice.advance, this.noticeNames));
      Resources titleResources = this.appContext.getResources();
      // Only category ids 5007 and 5009 show the recycle row and decode cycleWeek. 5014 only sets
      // the title, and any other id keeps the layout's defaults.
      switch (this.categoryId) {
         case 5007: {
            this.titleView.setText(titleResources.getText(R.string.friendnotice));
            this.recycleTimeLayout.setVisibility(View.VISIBLE);
            int cycleWeek = this.notice.cycleWeek;
            // Decodes cycleWeek from its lowest bit up, filling weekBits from index 6 back to 0.
            // Example: cycleWeek 5 (binary 101) gives '0000101'.
            for (int bit = 0; bit < 7; bit++) {
               this.weekBits[6 - bit] = (byte)(cycleWeek % 2 + 48);
               cycleWeek >>= 1;
            }
            // Cycles below 3 send message 4 to the NoticeSettingHandler; cycle 3 and above send
            // message 3.
            if (this.notice.cycle < 3) {
               this.handler.sendEmptyMessage(4);
               break;
            }
            this.handler.sendEmptyMessage(3);
            break;
         }
         case 5009: {
            this.titleView.setText(titleResources.getText(R.string.meetingnotice));
            this.recycleTimeLayout.setVisibility(View.VISIBLE);
            // Same decoding and handler choice as category 5007.
            int cycleWeek = this.notice.cycleWeek;
            for (int bit = 0; bit < 7; bit++) {
               this.weekBits[6 - bit] = (byte)(cycleWeek % 2 + 48);
               cycleWeek >>= 1;
            }
            if (this.notice.cycle < 3) {
               this.handler.sendEmptyMessage(4);
               break;
            }
            this.handler.sendEmptyMessage(3);
            break;
         }
         case 5014:
            this.titleView.setText(titleResources.getText(R.string.customnotice));
            break;
         default:
            break;
      }

      this.contentEdit.setText(this.notice.title);
      // The cursor goes at the trimmed length of the title, which is the end of the text when the
      // title has no leading or trailing spaces.
      if (this.notice.title != null && this.notice.title.length() > 0) {
         this.contentEdit.setSelection(this.notice.title.trim().length());
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // This handles KEYCODE_BACK on ACTION_DOWN. super still runs afterwards.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         FriendNoticeSettingActivity.this.setResult(RESULT_CANCELED);
         FriendNoticeSettingActivity.this.finish();
      }

      return super.onKeyDown(keyCode, event);
   }
}
