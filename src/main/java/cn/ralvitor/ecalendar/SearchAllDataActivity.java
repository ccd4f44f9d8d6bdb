/*
 * Search screen over the calendar's stored records and system calendar events. Text typed in the
 * field reaches startSearch, which either clears results and posts message 2 or runs a SearchTask
 * thread. loadResults fills matchedResults with one page and posts message 4 carrying the page
 * number. The handler and the list listeners then work from resultItems, matchedResults,
 * pageIndex, hasMore and isLoading. The intent extras limit the search to notes or to tasks.
 * Starting another activity sets a flag, so the search is repeated with keyword when this screen
 * resumes. Deletions either remove an unsynced row or mark a synced one, then broadcast or notify
 * the change.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataChangeNotifier;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.SearchResult;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import com.mobclick.android.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class SearchAllDataActivity extends Activity {

   private LinearLayout rootLayout;
   LinearLayout contentLayout;
   private EditText searchInput;
   Button searchButton;
   ListView resultList;
   View footerView = null;
   /**
    * Page last loaded by loadResults; reset to 1 when the query is cleared.
    */
   int pageIndex = 1;
   /**
    * Set only by loadResults and the empty-query reset.
    */
   boolean hasMore = false;
   int loadedCount = 0;
   int totalCount = 0;
   /**
    * These two values also serve as handler message codes, removed in onDestroy together with 2
    * and 4.
    */
   public final int typeNote = 3;
   public final int typeCalendar = 1;

   /**
    * Backing list given to the adapter; matchedResults holds the rows of the latest loaded page.
    */
   ArrayList<SearchResult> resultItems = new ArrayList<SearchResult>();

   private View.OnClickListener clickListener = new ButtonClickListener(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      MobclickAgent.onEvent(getApplicationContext(), "Search", "search");
      // When both extras are set, the notes-only search takes precedence in loadResults.
      searchNotes = getIntent().getBooleanExtra("isSearchNote", false);
      searchTasks = getIntent().getBooleanExtra("isSearchTask", false);
      setContentView(R.layout.searchalldata_activity);

      rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
      contentLayout = (LinearLayout) findViewById(R.id.linearLayout_content);
      contentLayout.setBackgroundColor(Color.TRANSPARENT);
      searchButton = (Button) findViewById(R.id.button1);
      searchButton.setOnClickListener(clickListener);
      resultList = (ListView) findViewById(R.id.lv_searchAllData);

      // The footer shows a progress bar with its text hidden.
      footerView = getLayoutInflater().inflate(R.layout.more_activity_footview, null);
      TextView loading = (TextView) footerView.findViewById(R.id.TextView_more);
      ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.ProgressBar_more);
      loading.setVisibility(View.GONE);
      progress.setVisibility(View.VISIBLE);

      resultList.setOnItemClickListener(new ResultItemClickListener(this));
      resultList.setOnItemLongClickListener(new ResultItemLongClickListener(this));
      //添加滚动监听事件
      resultList.setOnScrollListener(new ResultScrollListener(this));

      searchInput = (EditText) findViewById(R.id.editText1);
      searchInput.addTextChangedListener(new SearchTextWatcher(this));
      searchInput.requestFocus();

      adapter = new SearchResultAdapter(resultItems, this);
      // On older Android versions a footer can be added later only if one was present when
      // setAdapter was called, so it is added for that call and then removed at once.
      resultList.addFooterView(footerView);
      resultList.setAdapter(adapter);
      resultList.removeFooterView(footerView);

      contentLayout.setOnTouchListener(new ContainerTouchListener(this));

      // Stops the first onResume after creation from triggering a search.
      skipSearchOnResume = true;

   }

   SearchResultAdapter adapter = null;

   @Override
   protected void onDestroy() {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // Hides the soft keyboard before the window goes away.
      if (imm.isActive()) {
         imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }

      if (adapter != null) {
         adapter.release();
      }

      // A non-empty trimmed query is handed to a background thread while the activity finishes.
      String str = searchInput.getText().toString().trim();

      if (!TextUtils.isEmpty(str)) {
         Thread thread = new SearchHistorySaver(this, str);
         thread.start();
      }

      // Removes every pending handler message code so none is processed after destruction.
      handler.removeMessages(typeNote);
      handler.removeMessages(typeCalendar);
      handler.removeMessages(2);
      handler.removeMessages(4);
      
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back closes the screen with no transition animation; the key still goes to the base class.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         finish();
         this.overridePendingTransition(0, 0);
      }
      return super.onKeyDown(keyCode, event);
   }

   StringBuffer keyword = new StringBuffer();
   private boolean skipSearchOnResume = false;
   private boolean searchNotes = false;
   private boolean searchTasks = false;

   public final void startSearch(String string) {
      // An empty query resets results and paging on the calling thread and posts message 2; any
      // other query is searched on a new thread.
      if (string.equals("")) {
         resultItems.clear();
         hasMore = false;
         pageIndex = 1;
         handler.sendEmptyMessage(2);

      } else {
         final SearchAllDataActivity context = this;
         final String str = string;
         new Thread(new SearchTask(context, str)).start();
      }

   }

   boolean pendingSearch = false;

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == Activity.RESULT_OK && requestCode == 1) {
         // Only a RESULT_OK answer to request code 1 flags the note list for reload.
         NoteListActivity.needReload = true;
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   boolean isLoading = false;

   /**
    * 生成条目的摘要文本，超过 80 个字符时截断
    */
   static String buildSummary(SearchResult item) {
      StringBuffer buffer = new StringBuffer();
      // Line type 1 shows the note above the title; others show the title, or the category name
      // when the title is empty.
      if (item.lineType == 1) {
         buffer.append(item.note).append("\n").append(item.title).append("\n");
      } else if (item.title.length() > 0) {
         buffer.append(item.title).append("\n");
      } else {
         buffer.append(CalendarUtils.getCategoryName(item.categoryId)).append("\n");
      }
      // Text over 80 characters is cut to 80 and "..." is added, so a 100-character summary
      // becomes 83 characters.
      if (buffer.length() > 80) {
         buffer = new StringBuffer(buffer.substring(0, 80));
         buffer.append("...");
      }
      return buffer.toString();
   }

   /**
    * 按关键字查询一页结果，查询完成后通知 handler
    */
   final synchronized void loadResults(Context context, String mKey, int pageIndex) {

      // The method is synchronized, so concurrent search threads cannot interleave clearing and
      // filling matchedResults; isLoading stays true until finishLoading is called.
      isLoading = true;

      NoteDbHelper.open(context);
      matchedResults.clear();

      // System calendar events are added only for page 1 and when not searching notes alone, so
      // they lead the first page and are not repeated later.
      if (pageIndex == 1 & !searchNotes) {
         ArrayList<SystemCalendarEvent> calendarItems = CommonTool.getInstance(getApplicationContext()).searchEvents(mKey.trim());
         for (SystemCalendarEvent schedule : calendarItems) {
            SearchResult result = CalendarUtils.toSearchResult(schedule);
            matchedResults.add(result);
         }

      }

      Cursor cursor;
      // Notes-only mode searches type 1, tasks-only mode type 3, and otherwise all types are
      // searched.
      if (searchNotes) {
         cursor = NoteDbHelper.search(1, mKey.trim(), pageIndex);
      } else if (searchTasks) {
         cursor = NoteDbHelper.search(3, mKey.trim(), pageIndex);
      } else {
         cursor = NoteDbHelper.search(mKey.trim(), pageIndex);
      }

      ApplicationManager app = (ApplicationManager) context.getApplicationContext();
      // Counts as logged in only with a non-empty user id and sync enabled in the application.
      boolean islogin = !TextUtils.isEmpty(SettingsManager.getInstance(context).getUserId());
      if (islogin) {
         islogin = app.syncEnabled;
      }

      if (cursor != null) {
         int sumRows = cursor.getCount();

         if (cursor.moveToFirst()) {
            do {
               SearchResult result = new SearchResult();
               // Columns are read by fixed position; columns 4, 10 and 17 to 22 are not used.
               result.id = cursor.getInt(0);
               result.serverId = cursor.getString(1);
               result.syncFlag = cursor.getInt(2);
               result.syncState = cursor.getInt(3);
               result.lineType = cursor.getInt(5);
               result.title = cursor.getString(6);
               result.rawTitle = cursor.getString(6);
               result.note = cursor.getString(7);
               result.categoryId = cursor.getInt(8);
               // rawTitle keeps the stored column value, while title falls back to the category
               // name when empty.
               result.title = TextUtils.isEmpty(result.title) ? CalendarUtils.getCategoryName(result.categoryId) : result.title;

               result.isRing = cursor.getInt(9);
               result.isSolar = cursor.getInt(11);
               result.year = cursor.getInt(12);
               result.month = cursor.getInt(13);
               result.day = cursor.getInt(14);
               result.hour = cursor.getInt(15);
               result.minute = cursor.getInt(16);
               result.cycle = cursor.getInt(23);
               result.cycleWeek = cursor.getInt(24);
               result.data = cursor.getString(25);

               // Only category 1003 gets its category data prepared.
               if (result.categoryId == 1003) {
                  result.prepareCategoryData();
               }

               switch (result.lineType) {
               case 1:
                  // Inside do-while, continue jumps to moveToNext, so type 1 rows are left out
                  // while logged in and the loop goes on.
                  if (islogin) {
                     continue;
                  }
                  result.viewType = 0;
                  result.parseData(result.data);
                  String str = result.title;
                  result.rawTitle = str;
                  // An inputs block is parsed into inputs, then removed from the title text.
                  if (str.contains("<inputs")) {
                     result.inputs = CalendarUtils.parseInputs(str);
                     str = str.replaceAll("<inputs.*?</inputs>", "");
                  }
                  // Strips remaining tags and newlines, e.g. "a<b>c</b>\nd" becomes "acd".
                  str = str.replaceAll("(<.*?>)|\n", "");
                  result.title = str;

                  // 生成标题
                  result.note = result.buildTitle();
                  
                  result.applyText(str);

                  break;
               default:
                  // Every line type other than 1 uses view type 1 and is added unchanged.
                  result.viewType = 1;
                  break;
               }
               
               matchedResults.add(result);
            } while (cursor.moveToNext());
         }

         this.pageIndex = pageIndex;
         // The cursor's full row count, skipped rows included, decides paging: 20 or more rows
         // sets hasMore.
         this.hasMore = sumRows >= 20;
         cursor.close();

      } else {
         this.hasMore = false;
      }

      // Message 4 carries the loaded page number in arg1.
      Message message = handler.obtainMessage();
      message.what = 4;
      message.arg1 = pageIndex;
      handler.sendMessage(message);
   }

   /**
    * 删除记事：未同步的直接删除，否则标记为删除，并通知记事本刷新
    */
   static void deleteNote(SearchAllDataActivity activity, SearchResult item) {
      NoteDbHelper.open(activity.getApplicationContext());
      // A record with no server id is deleted outright; otherwise it stays, marked with syncFlag 7
      // and syncState 0, and the item's fields are updated to match.
      if (TextUtils.isEmpty(item.serverId)) {
         NoteDbHelper.delete(item.id);
      } else {
         item.syncFlag = 7;
         item.syncState = 0;
         NoteDbHelper.updateState(item.id, item.syncFlag, item.syncState);
      }
      // Broadcasts the notebook change and flags the note list to reload.
      activity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
      SettingsManager.getInstance(activity.getApplicationContext());
      NoteListActivity.needReload = true;
   }

   /**
    * 删除提醒：未同步的直接删除，否则标记为删除，并通知变化
    */
   static void deleteRemind(SearchAllDataActivity activity, SearchResult item) {
      NoteDbHelper.open(activity.getApplicationContext());
      // Same delete-or-mark rule as deleteNote.
      if (TextUtils.isEmpty(item.serverId)) {
         NoteDbHelper.delete(item.id);
      } else {
         item.syncState = 0;
         item.syncFlag = 7;
         NoteDbHelper.updateState(item.id, item.syncFlag, item.syncState);
      }
      SettingsManager.getInstance(activity.getApplicationContext());
      // Category 5001 is notified by id alone; other categories pass 7 with the id.
      if (item.categoryId == 5001) {
         DataChangeNotifier.getInstance(activity.getApplicationContext()).notifyChange(item.id);
      } else {
         DataChangeNotifier.getInstance(activity.getApplicationContext()).notifyChange(7, item.id);
      }
   }

   /**
    * 删除事件：未同步的直接删除，否则标记为删除，并通知变化
    */
   static void deleteEvent(SearchAllDataActivity activity, SearchResult item) {
      NoteDbHelper.open(activity.getApplicationContext());
      // Same delete-or-mark rule as deleteNote, always notified with 7 and the id.
      if (TextUtils.isEmpty(item.serverId)) {
         NoteDbHelper.delete(item.id);
      } else {
         item.syncState = 0;
         item.syncFlag = 7;
         NoteDbHelper.updateState(item.id, item.syncFlag, item.syncState);
      }
      SettingsManager.getInstance(activity.getApplicationContext());
      DataChangeNotifier.getInstance(activity.getApplicationContext()).notifyChange(7, item.id);
   }

   static void finishLoading(SearchAllDataActivity activity) {
      // Clears the flag that loadResults sets at its start.
      activity.isLoading = false;
   }

   ArrayList<SearchResult> matchedResults = new ArrayList<SearchResult>();

   Handler handler = new SearchHandler(this);

   @Override
   protected void onResume() {
      super.onResume();

      // Repeats the search only after this screen started another activity, and not on the first
      // resume after onCreate; otherwise the skip flag is cleared.
      if (!skipSearchOnResume && searchOnResume) {
         searchOnResume = false;
         startSearch(keyword.toString());
      } else {
         skipSearchOnResume = false;
      }
   }

   private boolean searchOnResume = false;

   @Override
   public void startActivityForResult(Intent intent, int requestCode) {
      super.startActivityForResult(intent, requestCode);
      // Marks the search to be rerun with keyword when this screen resumes.
      searchOnResume = true;
   }

   @Override
   public void startActivity(Intent intent) {
      super.startActivity(intent);
      // Same rerun flag as for startActivityForResult.
      searchOnResume = true;
   }

}
