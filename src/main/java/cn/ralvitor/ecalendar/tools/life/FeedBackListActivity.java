/*
 * Shows the feedback post list with pull-to-refresh and paging. onCreate registers on EventBus and
 * asks NoteListManager for the first load with this activity as callback. onLoaded forwards the
 * items to the handler as message 1 for a refresh or 2 for more, so list updates run through the
 * handler. A result from the publish page (request 1000) reloads the list. A result from a detail
 * page (request 2000) removes the selected post or updates its comment count, then sends message
 * 4. An EventBus event of type 2 also removes the matching post by id.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.tools.notebook.NoteItem;
import cn.ralvitor.ecalendar.tools.notebook.NoteListCallback;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.ETListView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import im.ecloud.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FeedBackListActivity extends EFragmentActivity implements View.OnClickListener, NoteListCallback {
   ArrayList<NoteItem> feedList;
   private Button addButton;
   Context context;
   private View backView;
   cn.ralvitor.ecalendar.common.PageHelper pageHelper;
   int totalCount;
   int nextPage;
   Handler handler;
   LoadingView loadingView;
   private RelativeLayout titleBar;
   private PullToRefreshRelativeLayout refreshLayout;
   ETListView listView;
   LoadingViewBottom footerLoadingView;
   cn.ralvitor.ecalendar.tools.notebook.NoteListManager dataLoader;
   FeedBackListAdapter adapter;
   /**
    * Match the type argument of onLoaded: 1 replaces the list after a refresh, and 2 appends
    * another page.
    */
   private final int typeRefresh = 1;
   private final int typeMore = 2;
   LinearLayout emptyLayout;
   boolean hasMore = false;
   ImageView scrollTopButton;
   float itemWidth = 0.0F;
   float itemHeight = 0.0F;
   int totalRecords;
   int pageNumber;
   /**
    * Codes sent back by FeedBackDetailsActivity: 1983 with a new comment count, and 1984 when the
    * post was removed.
    */
   private final int resultOk = 1983;
   private final int resultDeleted = 1984;
   /**
    * Index into feedList of the post opened for request 2000; onActivityResult edits that entry,
    * so it must be set before the detail page opens.
    */
   int selectedPosition;
   /**
    * Kept current by onResume and onPause; openPublish checks it so it only navigates while this
    * screen is in front.
    */
   boolean resumed = true;
   View.OnClickListener itemClickListener = new FeedBackItemClickListener(this);
   View.OnClickListener refreshClickListener = new FeedBackRefreshClickListener(this);
   private final int stateLoading = 1;
   private final int stateEmpty = 2;
   private final int stateDeleted = 4;
   private final int stateError = 5;
   private final int stateDone = 7;

   public FeedBackListActivity() {
      this.handler = new FeedBackListHandler(this);
   }

   static void loadPage(FeedBackListActivity activity, int page) {
      (new FeedBackListLoadThread(activity, page)).start();
   }

   // Opens the publish page only while this activity is in the foreground.
   static void openPublish(FeedBackListActivity activity) {
      if(activity.resumed) {
         Intent intent = new Intent();
         intent.setClass(activity, LifePublishActivity.class);
         activity.startActivity(intent);
         // This list closes after starting the publish page, so Back from there does not return
         // here.
         activity.finish();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_feedback_list);
      this.context = ApplicationManager.appContext;
      // Three square cells per row after 28 dp of padding. The int result is divided before
      // conversion to float, so the width is a whole number.
      this.itemWidth = (StoragePaths.screenWidth - CalendarUtils.dipToPx(this.context, 28.0F)) / 3;
      this.itemHeight = this.itemWidth;
      this.dataLoader = new cn.ralvitor.ecalendar.tools.notebook.NoteListManager();
      this.feedList = new ArrayList<>();
      this.titleBar = (RelativeLayout)this.findViewById(R.id.feedback_list_title_bar);
      this.applyBackgroundAndInset(this.titleBar);
      this.backView = this.findViewById(R.id.back_view);
      this.addButton = (Button)this.findViewById(R.id.feedback_add_button);
      this.listView = (ETListView)this.findViewById(R.id.feedback_list_view);
      this.refreshLayout = (PullToRefreshRelativeLayout)this.findViewById(R.id.feedback_list_refresh_layout);
      this.refreshLayout.setTipTexts(this.getString(R.string.pull_to_refresh), this.getString(R.string.release_to_refresh), this.getString(R.string.refreshing));
      this.scrollTopButton = (ImageView)this.findViewById(R.id.scroll_top_button);
      this.loadingView = (LoadingView)this.findViewById(R.id.feedback_loading_view);
      this.emptyLayout = (LinearLayout)this.findViewById(R.id.feedback_empty_layout);
      TextView spacer = new TextView(this.context);
      spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
      this.listView.addHeaderView(spacer);
      this.footerLoadingView = new LoadingViewBottom(this.context);
      // The footer is added with its content hidden, so it takes no space until a page load shows
      // it.
      this.footerLoadingView.bottomLayout.setVisibility(View.GONE);
      this.listView.addFooterView(this.footerLoadingView);
      this.refreshLayout.setListView(this.listView);
      this.scrollTopButton.setOnClickListener(this);
      this.backView.setOnClickListener(this);
      this.addButton.setOnClickListener(this);
      this.adapter = new FeedBackListAdapter(this, (byte)0);
      this.listView.setAdapter(this.adapter);
      this.refreshLayout.setOnRefreshListener(new FeedBackListPullListener(this));
      this.listView.setOnScrollListener(new FeedBackListScrollListener(this));
      this.listView.setOnItemClickListener(new FeedBackListItemClickListener(this));
      // Registration is paired with the unregister call in onDestroy, so events stop once the
      // activity is gone.
      de.greenrobot.event.EventBus.getDefault().register(this);
      this.loadingView.setVisibility(View.VISIBLE);
      // The loading view is shown first and stays visible while the first load runs in the
      // background.
      this.dataLoader.loadList(1, ApplicationManager.appContext, 1, this);
   }

   @Override
   protected void onDestroy() {
      de.greenrobot.event.EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   @Override
   @Instrumented
   public void onClick(View view) {
      // Reports the click to the GrowingIO agent before handling it.
      VdsAgent.onClick(this, view);
      switch(view.getId()) {
      case R.id.back_view:
         this.finish();
         break;
      case R.id.scroll_top_button:
         this.listView.setSelection(0);
         // Jumping to the top also hides the button, since it is no longer needed there.
         this.scrollTopButton.setVisibility(View.GONE);
         break;
      case R.id.feedback_add_button:
         Intent intent = new Intent(this.context, LifePublishActivity.class);
         intent.putExtra("flag", 1);
         intent.putExtra("from", 1);
         // Request 1000 is matched in onActivityResult, where RESULT_OK reloads the list from the
         // start.
         this.startActivityForResult(intent, 1000);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
         this.loadingView.setVisibility(View.VISIBLE);
         this.dataLoader.loadList(1, this.context, 1, this);
      } else if(requestCode == 2000 && resultCode == 1984) {
         // Code 1984 drops the post at selectedPosition, and message 4 refreshes the list.
         this.feedList.remove(this.selectedPosition);
         this.handler.sendEmptyMessage(4);
      }

      // This check is a separate if, not an else branch. It parses "strResult" back into the
      // post's count, so "12" becomes 12.
      if(requestCode == 2000 && resultCode == 1983) {
         String result = data.getBundleExtra("bundle").getString("strResult");
         this.feedList.get(this.selectedPosition).commentCount = Integer.parseInt(result);
         this.handler.sendEmptyMessage(4);
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onLoaded(int type, ArrayList<NoteItem> items, int page, int total) {
      // Page and total are stored before dispatch, so the handler sees the values for this load.
      this.pageNumber = page;
      this.totalRecords = total;
      if(type == 1) {
         // Only a refresh collapses the pull-to-refresh header; loading more leaves it alone.
         this.refreshLayout.collapse();
         Message message = this.handler.obtainMessage();
         message.what = 1;
         message.obj = items;
         this.handler.sendMessage(message);
      } else if(type == 2) {
         Message message = this.handler.obtainMessage();
         message.what = 2;
         message.obj = items;
         this.handler.sendMessage(message);
      }

   }

   @Override
   public final void onLoadFailed() {
      // Hides the loading view, shows a failure toast and closes the refresh header, so the screen
      // never stays in a loading state.
      this.loadingView.setVisibility(View.INVISIBLE);
      CalendarUtils.showToast(this.context, this.context.getString(R.string.feedback_load_failed));
      this.loadingView.setVisibility(View.GONE);
      this.refreshLayout.collapse();
   }

   public void onEvent(cn.ralvitor.ecalendar.event.bean.PostChangeEvent event) {
      // Only events with a positive post id are handled, and only type 2 removes a post.
      if(event != null && event.postId > 0) {
         switch(event.type) {
         case 2:
            int size = this.feedList.size();

            for(int index = 0; index < size; ++index) {
               if(this.feedList.get(index).id == event.postId) {
                  // Stops after the first match, so the shifted indices left by the removal are
                  // never read.
                  this.feedList.remove(index);
                  this.handler.sendEmptyMessage(4);
                  break;
               }
            }
         }
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      // Lets openPublish navigate again once this screen is back in front.
      this.resumed = true;
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.resumed = false;
   }
}
