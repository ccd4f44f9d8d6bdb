/*
 * Shows one feedback post with its comment thread and lets the user reply. onCreate reads the
 * intent extras and builds the list header. It then either parses a passed JSON string at once and
 * posts message 1 to the handler, or starts a background thread that fetches the post by id.
 * parseDetail fills the shared FeedBackDetail, and showDetail renders it into the header views.
 * Loading, sending and deleting comments each run on a new thread started from the static helpers.
 * The hasChanged and hasSubmitted flags decide whether leaving sets a result carrying the comment
 * count for FeedBackListActivity.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.ui.base.dialog.ListPopup;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.eloader.image.ImageDisplayOptions;
import im.ecloud.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackDetailsActivity extends EFragmentActivity {
   private cn.ralvitor.ecalendar.tools.notebook.NoteListManager noteManager;
   Handler handler = new FeedBackDetailsHandler(this);
   RelativeLayout summaryLayout;
   LoadingView loadingView;
   LoadingViewBottom bottomLoadingView;
   private RelativeLayout inputLayout;
   PullToRefreshRelativeLayout pullRefreshLayout;
   ListView listView;
   View headerView;
   View backView;
   ImageView commentButton;
   ImageView shareButton;
   ETWebView webView;
   ETNetworkImageView avatarView;
   LinearLayout webContainer;
   LinearLayout imageContainer;
   TextView nickView;
   TextView cityView;
   TextView contentView;
   TextView timeView;
   EditText inputEdit;
   SyncManager syncManager;
   Button sendButton;
   FeedBackCommentsAdapter adapter;
   String topicId;
   private String objString;
   private TextView commentCountView;
   private boolean showKeyboard;
   private final int typeText = 1;
   private final int typeImage = 2;
   private final int typeVideo = 3;
   private final int typeAudio = 4;
   private final int typeLink = 5;
   private final int typeVote = 6;
   private final int typeEvent = 7;
   private final int typeQuote = 8;
   private final int typeOther = 9;
   Context context;
   DeviceInfo deviceInfo;
   cn.ralvitor.ecalendar.event.bean.PostChangeEvent eventModel = new cn.ralvitor.ecalendar.event.bean.PostChangeEvent();
   private String contentText = "";
   private String rawContent = "";
   boolean hasChanged = false;
   boolean hasSubmitted = false;
   String hintText;
   /**
    * Result codes that FeedBackListActivity.onActivityResult checks: 1983 carries an updated
    * comment count, and 1984 makes the list drop the selected post.
    */
   private final int resultChanged = 1983;
   private final int resultRemoved = 1984;
   boolean isFirst = true;
   int loadedCount = 0;
   int pageNumber = 0;
   int pageCount;
   int pageIndex;
   ArrayList<FeedBackComment> replyList = new ArrayList();
   private RelativeLayout titleBar;
   /**
    * Formats the post's create_time, given in milliseconds, as month-day hour:minute for the
    * header.
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
   cn.ralvitor.ecalendar.common.PageHelper pageHelper;
   boolean isDestroyed = false;
   private boolean isLoading = false;
   /**
    * Single model shared by parseDetail, which writes it, and showDetail, updateCommentCount and
    * finishWithResult, which read it.
    */
   FeedBackDetail detail = new FeedBackDetail(this);
   String[] picUrls;
   ListPopup helper;
   /**
    * One listener serves the back view, share button, comment button and send button, so it must
    * tell them apart by view.
    */
   private View.OnClickListener clickListener = new FeedBackDetailsClickListener(this);
   String lastContent = "";
   /**
    * Set in onCreate to two thirds of the screen height, for example 1920 px gives 1280 px, and
    * applied to the web container when the web view is first created.
    */
   int webViewMinHeight;
   View.OnClickListener itemClickListener = new CountryListListener(this);
   View.OnClickListener photoClickListener = new CountryLoadListener(this);

   /**
    * Each call starts a new thread; nothing here stops two loads of the same page from
    * overlapping.
    */
   final void loadComments(Context context, String postId, int page) {
      (new FeedBackCommentsLoadThread(this, context, postId, page)).start();
   }

   // Fills the header: rich text and external links go into a web view, other posts into text and an image grid.
   static void showDetail(FeedBackDetailsActivity activity) {
      activity.headerView.setVisibility(View.VISIBLE);
      activity.avatarView.loadImage(activity.detail.avatar, R.drawable.avatar_placeholder);
      activity.nickView.setText(activity.detail.nick);
      activity.timeView.setText(activity.detail.createTime);
      activity.cityView.setText(activity.detail.city);
      if(activity.detail.type.equals("RTEXT")) {
         activity.summaryLayout.setVisibility(View.VISIBLE);
         activity.contentView.setVisibility(View.GONE);
         activity.imageContainer.setVisibility(View.GONE);
         activity.webContainer.setVisibility(View.VISIBLE);
         // The web view is created once and kept, so later calls only reload its content and do
         // not add a second view.
         if(activity.webView == null) {
            activity.webView = new ETWebView(activity.context);
            activity.webView.init();
            activity.webContainer.setMinimumHeight(activity.webViewMinHeight);
            activity.webContainer.addView(activity.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            activity.webView.setWebViewClient(new RichTextWebViewClient(activity));
         }

         // Wraps the post's HTML in a page with a device-width viewport and a style capping images
         // at the container width, so wide pictures do not scroll sideways.
         StringBuffer html = (new StringBuffer()).append("<html><head>")
               .append("<meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" />")
               .append("<style>img{max-width:100%;}</style>").append("</head><body>").append(activity.detail.content)
               .append("</body></html>");
         // An empty base URL is passed, so the content is loaded as inline data. The loading view
         // is hidden as soon as the load starts.
         activity.webView.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", null);
         activity.loadingView.setVisibility(View.GONE);
      } else if(activity.detail.type.equals("EXT_URL")) {
         activity.summaryLayout.setVisibility(View.GONE);
         activity.contentView.setVisibility(View.GONE);
         activity.imageContainer.setVisibility(View.GONE);
         activity.webContainer.setVisibility(View.VISIBLE);
         if(activity.webView == null) {
            activity.webView = new ETWebView(activity.context);
            activity.webView.init();
            activity.webContainer.setMinimumHeight(activity.webViewMinHeight);
            activity.webContainer.addView(activity.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            activity.webView.setWebViewClient(new ExtUrlWebViewClient(activity));
            ETWebView extWebView = activity.webView;
            ExtUrlWebChromeClient chromeClient = new ExtUrlWebChromeClient(activity);
            // When the view is a WebView, the chrome client is set through the VdsAgent wrapper;
            // otherwise it is set directly.
            if(!(extWebView instanceof WebView)) {
               extWebView.setWebChromeClient(chromeClient);
            } else {
               VdsAgent.setWebChromeClient((WebView)extWebView, chromeClient);
            }
         }

         activity.webView.interceptLinks = false;
         activity.webView.interceptDownloads = false;
         // The external page is loaded by URL, with both interception flags cleared first.
         activity.webView.loadUrl(activity.detail.extUrl);
      } else {
         activity.summaryLayout.setVisibility(View.VISIBLE);
         activity.webContainer.setVisibility(View.GONE);
         // Plain posts show their text only when it is non-empty; otherwise the text view is
         // removed from the layout.
         if(!TextUtils.isEmpty(activity.detail.content)) {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.contentView.setText(activity.detail.content);
         } else {
            activity.contentView.setVisibility(View.GONE);
         }

         if(activity.detail.imageUrls != null && activity.detail.imageUrls.length > 0) {
            int count = activity.detail.imageUrls.length;
            int columns;
            int rows;
            // A single image fills one cell; more images are laid out in rows of three.
            if(count < 2) {
               columns = 1;
               rows = 1;
            } else {
               // Rounds count/3 up: 4 images give 1 + 1 = 2 rows, 6 give 2 rows, and 7 give 3
               // rows.
               rows = count / 3 + (count % 3 != 0 ? 1 : 0);
               columns = 3;
            }

            // Subtracts 30 dp plus 2 dp per column, one 1 dp margin on each side of every cell,
            // then splits the rest evenly. Three columns take 36 dp in all.
            int cellWidth = (StoragePaths.screenWidth - CalendarUtils.dipToPx(activity, (float)(columns * 2 + 30))) / columns;
            // A lone image is drawn at 3:2, so a 600 px wide cell is 400 px high. Grid cells are
            // square.
            int cellHeight = count == 1 ? cellWidth * 2 / 3 : cellWidth;
            // Clears images from an earlier call so a redisplay does not stack a second grid.
            activity.imageContainer.removeAllViews();
            activity.imageContainer.setVisibility(View.VISIBLE);
            int margin = CalendarUtils.dipToPx(activity, 1.0F);
            // One LayoutParams instance is shared by every cell, so all cells have the same size
            // and margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellHeight);
            params.setMargins(margin, margin, margin, margin);

            for(int row = 0; row < rows; ++row) {
               LinearLayout rowLayout = new LinearLayout(activity);
               rowLayout.setOrientation(LinearLayout.HORIZONTAL);

               for(int column = 0; column < columns; ++column) {
                  // Multiplies by 3 rather than columns; this matches because multi-image grids
                  // always use 3 columns and a single image only reaches row 0, column 0.
                  int index = row * 3 + column;
                  // Stops a partial last row early: with 4 images the second row holds one cell.
                  if(index >= count) {
                     break;
                  }

                  ETNetworkImageView imageView = new ETNetworkImageView(activity);
                  imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                  rowLayout.addView(imageView, params);
                  imageView.loadImage(activity.detail.imageUrls[index], -1);
                  // The image's position is stored as its tag, so photoClickListener can tell
                  // which picture was tapped.
                  imageView.setTag(Integer.valueOf(index));
                  imageView.setOnClickListener(activity.photoClickListener);
               }

               activity.imageContainer.addView(rowLayout);
            }
         } else {
            activity.imageContainer.setVisibility(View.GONE);
         }

         activity.loadingView.setVisibility(View.GONE);
      }

      // The comment count is refreshed in every branch, after the body is shown.
      activity.updateCommentCount();
   }

   /**
    * Records that the post changed, so leaving sets a result; always returns true.
    */
   static boolean markChanged(FeedBackDetailsActivity activity) {
      activity.hasChanged = true;
      return true;
   }

   /**
    * Records that a result was already reported, so finishWithCleanup does not set it again;
    * always returns true.
    */
   static boolean markSubmitted(FeedBackDetailsActivity activity) {
      activity.hasSubmitted = true;
      return true;
   }

   /**
    * The first number becomes the post id string, and the second is the page to fetch.
    */
   static void loadMoreComments(FeedBackDetailsActivity activity, int first, int second) {
      (new FeedBackCommentsLoadThread(activity, activity.context, String.valueOf(first), second)).start();
   }

   static void deleteComment(FeedBackDetailsActivity activity, Context context, String text, int value) {
      (new DeleteCommentThread(activity, context, text, value)).start();
   }

   static void sendComment(FeedBackDetailsActivity activity, Context context, String first, String second, String third) {
      // The loading view is shown before the send thread starts, so it covers the screen while the
      // request is in flight.
      activity.loadingView.setVisibility(View.VISIBLE);
      (new SendCommentThread(activity, context, first, second, third)).start();
   }

   static void startLoadDetail(FeedBackDetailsActivity activity, String id) {
      activity.loadDetail(id);
   }

   static void applyDetailJson(FeedBackDetailsActivity activity, String json) {
      activity.parseDetail(json);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_feed_back_details);
      // The application context is kept for loaders and threads rather than this activity.
      this.context = this.getApplicationContext();
      this.deviceInfo = new DeviceInfo(this.context);
      this.titleBar = (RelativeLayout)this.findViewById(R.id.feedback_details_title_bar);
      this.applyBackgroundAndInset(this.titleBar);
      this.webViewMinHeight = StoragePaths.screenHeight * 2 / 3;
      // The post id arrives as "tid", and an optional ready-made JSON body as "objstring".
      this.topicId = this.getIntent().getStringExtra("tid");
      this.objString = this.getIntent().getStringExtra("objstring");
      this.showKeyboard = this.getIntent().getBooleanExtra("showSoftKeyboard", false);
      // A missing id becomes an empty string, so loadDetail is never given null.
      if(this.topicId == null) {
         this.topicId = "";
      }

      this.syncManager = SyncManager.getInstance(this.context);
      this.hintText = this.getString(R.string.feedback_reply_hint);
      this.noteManager = cn.ralvitor.ecalendar.tools.notebook.NoteListManager.getInstance();
      this.backView = this.findViewById(R.id.back_view);
      this.backView.setOnClickListener(this.clickListener);
      this.shareButton = (ImageView)this.findViewById(R.id.feedback_share_button);
      this.shareButton.setOnClickListener(this.clickListener);
      this.pullRefreshLayout = (PullToRefreshRelativeLayout)this.findViewById(R.id.feedback_details_refresh_layout);
      this.pullRefreshLayout.setTipTexts(this.getString(R.string.pull_to_refresh), this.getString(R.string.release_to_refresh), this.getString(R.string.refreshing));
      this.listView = (ListView)this.findViewById(R.id.feedback_details_list);
      this.pullRefreshLayout.setListView(this.listView);
      this.pullRefreshLayout.setOnRefreshListener(new BindOauthHandler(this));
      this.inputLayout = (RelativeLayout)this.findViewById(R.id.feedback_input_layout);
      this.inputLayout.setFocusable(true);
      this.commentButton = (ImageView)this.findViewById(R.id.scroll_top_button);
      this.commentButton.setOnClickListener(this.clickListener);
      this.loadingView = (LoadingView)this.findViewById(R.id.feedback_loading_view);
      this.sendButton = (Button)this.findViewById(R.id.feedback_send_button);
      this.sendButton.setOnClickListener(this.clickListener);
      this.inputEdit = (EditText)this.findViewById(R.id.feedback_input);
      this.inputEdit.setHint(this.hintText);
      this.headerView = this.getLayoutInflater().inflate(R.layout.feed_back_details_activity_headview, null);
      this.nickView = (TextView)this.headerView.findViewById(R.id.feedback_nick);
      this.cityView = (TextView)this.headerView.findViewById(R.id.feedback_city);
      this.contentView = (TextView)this.headerView.findViewById(R.id.feedback_content);
      this.timeView = (TextView)this.headerView.findViewById(R.id.feedback_time);
      this.avatarView = (ETNetworkImageView)this.headerView.findViewById(R.id.feedback_avatar);
      this.avatarView.setDisplayMode(ImageDisplayOptions.AVATAR);
      this.imageContainer = (LinearLayout)this.headerView.findViewById(R.id.feedback_image_container);
      this.webContainer = (LinearLayout)this.headerView.findViewById(R.id.feedback_web_container);
      this.commentCountView = (TextView)this.headerView.findViewById(R.id.feedback_comment_count);
      this.summaryLayout = (RelativeLayout)this.headerView.findViewById(R.id.feedback_summary_layout);
      // The header stays invisible until showDetail makes it visible, so empty views never flash.
      this.headerView.setVisibility(View.INVISIBLE);
      this.bottomLoadingView = new LoadingViewBottom(this.context);
      this.bottomLoadingView.bottomLayout.setBackgroundResource(R.drawable.feedback_bottom_loading_bg);
      // A one-pixel spacer is added as the first header, before the post header. ListView counts
      // headers in item positions, so the first comment is at position 2.
      TextView spacer = new TextView(this);
      spacer.setHeight(1);
      this.listView.addHeaderView(spacer);
      this.listView.addHeaderView(this.headerView);
      this.listView.setOnScrollListener(new FeedBackDetailsScrollListener(this));
      this.listView.setOnItemClickListener(new FeedBackReplyItemClickListener(this));
      this.inputEdit.setOnKeyListener(new EmailLoginListener(this));
      // The adapter is set only after both headers are added. Older ListView versions reject
      // addHeaderView once an adapter is set.
      this.adapter = new FeedBackCommentsAdapter(this);
      this.listView.setAdapter(this.adapter);
      // With a passed JSON body, the post is parsed synchronously and message 1 is queued to
      // display it. Otherwise it is fetched by id in the background.
      if(!TextUtils.isEmpty(this.objString)) {
         this.parseDetail(this.objString);
         Message message = this.handler.obtainMessage();
         message.what = 1;
         this.handler.sendMessage(message);
      } else {
         this.loadDetail(this.topicId);
      }

      // Opens the keyboard on the reply box when the caller asked for it, for example from a reply
      // button.
      if(this.showKeyboard) {
         CalendarUtils.showSoftInput(this.inputEdit);
      }

   }

   private void loadDetail(String id) {
      (new FeedBackDetailLoadThread(this, id)).start();
   }

   void parseDetail(String json) {
      try {
         JSONObject object = new JSONObject(json);
         this.detail.type = object.optString("type", "");
         this.detail.id = object.optInt("id", 0);
         this.detail.content = object.optString("content", "");
         this.detail.shareLink = object.optString("share_link", "");
         this.detail.goOut = object.optString("go_out", "");
         this.detail.city = object.optString("city", "");
         // attachment_address is itself a JSON string whose "img" array lists the image URLs, so
         // it is parsed a second time.
         String attachment = object.optString("attachment_address", "");
         if(!TextUtils.isEmpty(attachment)) {
            JSONArray images = (new JSONObject(attachment)).optJSONArray("img");
            if(images != null && images.length() > 0) {
               int length = images.length();
               // imageUrls is replaced only when the array has entries. An empty or missing array
               // leaves the previous value in place.
               this.detail.imageUrls = new String[length];

               for(int index = 0; index < length; ++index) {
                  this.detail.imageUrls[index] = images.getString(index);
                  MLog.d(this.detail.imageUrls[index]);
               }
            }
         }

         // A missing create_time defaults to 0 and is formatted as the start of the epoch rather
         // than left blank.
         this.detail.createTime = this.dateFormat.format(new Date(object.optLong("create_time", 0L)));
         JSONObject user = object.optJSONObject("user");
         // Without a "user" object, uid, avatar and nick keep whatever values they had before.
         if(user != null) {
            this.detail.uid = user.optString("uid", "");
            this.detail.avatar = user.optString("avatar", "");
            this.detail.nick = user.optString("nick", "");
         }

         JSONObject cover = object.optJSONObject("cover");
         if(cover != null) {
            this.detail.coverUrl = cover.optString("url", "");
         }

         JSONObject stats = object.optJSONObject("stats");
         if(stats != null) {
            this.detail.commentCount = stats.optInt("comments", 0);
         }

         this.detail.extUrl = object.optString("ext_url", "");
         // Rich-text posts use their summary as the text to share or quote, and other posts use
         // their raw content. rawContent keeps a copy of it.
         if(this.detail.type.equals("RTEXT")) {
            this.detail.summary = object.optString("summary", "");
            this.contentText = this.detail.summary;
         } else {
            this.contentText = object.optString("content", "");
         }

         this.rawContent = this.contentText;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   final void updateCommentCount() {
      // Positive counts go through formatCount; zero or a negative count shows "0".
      if(this.detail.commentCount > 0) {
         this.commentCountView.setText(CalendarUtils.formatCount(this.detail.commentCount));
      } else {
         this.commentCountView.setText("0");
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      // With unsaved changes, Back sets the result and finishes through finishWithCleanup instead
      // of the default handling.
      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.hasChanged) {
         this.finishWithResult();
         this.finishWithCleanup();
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   public final void finishWithCleanup() {
      // The result is set only when something changed and no result was reported yet, so a post
      // still shows its new count in the list.
      if(this.hasChanged && !this.hasSubmitted) {
         this.finishWithResult();
      }

      super.finishWithCleanup();
   }

   @Override
   protected final void onBeforeFinish() {
      super.onBeforeFinish();
      // Hides the keyboard before the activity goes away, so it does not stay over the previous
      // screen.
      CalendarUtils.hideSoftInput(this.inputEdit);
   }

   /** Ends the loading shown while the post and its first comments load. */
   final void resetLoading() {
      this.isLoading = false;
      this.loadingView.setVisibility(View.GONE);
   }

   /** Tells the post lists (PostChangeEvent) that this post changed or went away. */
   final void notifyEventChanged() {
      // FeedBackListActivity.onEvent removes the post with eventModel's postId when its type is 2.
      de.greenrobot.event.EventBus.getDefault().post(this.eventModel);
   }

   final void finishWithResult() {
      Intent intent = new Intent();
      intent.setClass(this, FeedBackListActivity.class);
      Bundle bundle = new Bundle();
      // The count travels as a string under "strResult" inside a "bundle" extra.
      // FeedBackListActivity reads it back with Integer.parseInt.
      bundle.putString("strResult", "" + this.detail.commentCount);
      intent.putExtra("bundle", bundle);
      // 1983 tells the list to update the selected post's comment count.
      this.setResult(1983, intent);
   }
}
