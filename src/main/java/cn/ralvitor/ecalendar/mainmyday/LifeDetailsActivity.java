/*
 * Shows a single life post at the head of a list and offers like, unlike, share and reply actions.
 * onCreate reads the "tid", "objstring" and "showSoftKeyboard" extras and builds the views in
 * initViews. A post passed as a JSON string is parsed at once with parseDetail and announced to
 * mHandler with mCode1; otherwise fetchDetail starts a thread for the thread id. bindData turns
 * mPostData into the header, as a web page for RTEXT posts or as linked text and an image grid for
 * the others. updateCounts refreshes the like, unlike and comment figures.
 */
package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeDetailsActivity extends EFragmentActivity {
	PullToRefreshRelativeLayout mRefreshLayout;
	ImageView mActionIcon;
	LoadingView mLoadingView;

	Button mSendButton;
	EditText mInputEdit;

	LinearLayout mLikeLayout;
	LinearLayout mUnlikeLayout;
	LinearLayout mShareLayout;

	String mThreadId = null;
	private String mObjectString = null;
	private boolean mShowKeyboard = false;

	LifePost mPostData = new LifePost(this);

	/**
	 * Used for create_time. It shows month, day and time only, in the device's default time zone.
	 */
	SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	int mSpareInt1;
	int mSpareInt2;

	ArrayList mDataList = new ArrayList();

	cn.ralvitor.ecalendar.common.ContentHelper mContentHelper;
	cn.ralvitor.ecalendar.common.DisplayHelper mDisplayHelper;
	cn.ralvitor.ecalendar.tools.task.TaskHelper mTaskHelper;

	LifeDetailsAdapter mAdapter;

	SyncManager mSyncManager;

	LoadingViewBottom mLoadingBottom;

	Context mContext;

	String[] mHints;// list comments hint
	String[] mSpareTextArray;
	boolean mSpareFlag1 = true;
	int mSpareIndex1 = 0;
	int mSpareIndex2 = 0;

	/**
	 * Body text picked by parseDetail: the summary for RTEXT posts, and the content for the
	 * others.
	 */
	private String mRawSummary = "";
	String mContent = "";
	boolean mSpareFlag2 = false;
	boolean mSpareFlag3 = false;
	String mSpareText = "";

	private String mLikeText;
	private String mUnlikeText;

	cn.ralvitor.ecalendar.data.model.DataModel mDataModel = new cn.ralvitor.ecalendar.data.model.DataModel();

	protected SettingsManager mSettings = null;

	private RelativeLayout mRootLayout;

	private View.OnClickListener mClickListener = new DetailsClickListener(this);

	private View.OnClickListener mImageClickListener = new ImageClickListener(this);

	private View mHeaderView;
	private ETNetworkImageView mAvatarImage;
	private TextView mNickText;
	private LifeUrlTextView mContentText;

	private LinearLayout mImageContainer;
	private LinearLayout mWebContainer;
	private ETWebView mWebView;

	private TextView mLikeCountText, mUnlikeCountText, mTimeText, mLocationText, mCommentCountText;

	View.OnClickListener mAvatarClickListener = new AvatarClickListener(this);
	/**
	 * Values for Message.what on mHandler; initViews sends mCode1 after parsing a post passed in
	 * the intent.
	 */
	private final int mCode1 = 1;
	private final int mCode2 = 2;
	private final int mCode3 = 3;
	private final int mCode4 = 4;
	private final int mCode5 = 5;
	private final int mCode6 = 6;
	private final int mCode7 = 7;
	private final int mCode8 = 8;
	private final int mCode9 = 9;
	Handler mHandler = new DetailsHandler(this);

	/**
	 * Each of the run, fetch and request helpers starts a new thread and hands it this activity
	 * along with the arguments.
	 */
	final void runAction(int index1, int index2) {
		new ActionThread(this, index1, index2).start();
	}

	final void runTask(Context context, String id, int type) {
		new TaskThread(this, context, id, type).start();
	}

	final void runReplyTask(Context context, String pid, String uid, String nick) {
		new ReplyTaskThread(this, context, pid, uid, nick).start();
	}

	final void fetchDetail(String tid) {
		new FetchDetailThread(this, tid).start();
	}

	/**
	 * Fills mPostData from a post's JSON. Every key is read with a default, so a missing key gives
	 * an empty string or 0 rather than an error. The nested user, cover and stats objects are read
	 * only when present; otherwise those fields keep their old values. Any exception, such as
	 * malformed JSON, is printed and stops parsing, keeping the fields already set.
	 */
	final void parseDetail(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			mPostData.type = jsonObject.optString("type", "");
			mPostData.id = jsonObject.optInt("id", 0);
			mPostData.content = jsonObject.optString("content", "");
			mPostData.shareLink = jsonObject.optString("share_link", "");
			mPostData.goOut = jsonObject.optString("go_out", "");
			mPostData.city = jsonObject.optString("city", "");

			// attachment_address holds a second JSON document as a string, and its "img" array
			// lists the image URLs. images is replaced only when that array has entries.
			String str = jsonObject.optString("attachment_address", "");
			if (!TextUtils.isEmpty(str)) {
				JSONArray array = new JSONObject(str).optJSONArray("img");
				if (array != null && array.length() > 0) {
					int arrlen = array.length();
					mPostData.images = new String[arrlen];
					for (int i = 0; i < arrlen; i++) {
						mPostData.images[i] = array.getString(i);
						CalendarUtils.log(mPostData.images[i]);
					}
				}
			}

			// create_time is in milliseconds, as Date expects; a missing value formats time 0 in
			// the local time zone.
			mPostData.createTime = mDateFormat.format(new Date(jsonObject.optLong("create_time", 0)));

			JSONObject userinfo = jsonObject.optJSONObject("user");
			if (userinfo != null) {
				mPostData.uid = userinfo.optString("uid", "");
				mPostData.avatar = userinfo.optString("avatar", "");
				mPostData.nick = userinfo.optString("nick", "");
			}

			JSONObject coverinfo = jsonObject.optJSONObject("cover");
			if (coverinfo != null) {
				mPostData.coverUrl = coverinfo.optString("url", "");
			}

			mPostData.isLike = jsonObject.optInt("is_like", 0);
			mPostData.isUnlike = jsonObject.optInt("is_unlike", 0);

			JSONObject stats = jsonObject.optJSONObject("stats");
			if (stats != null) {
				mPostData.likeCount = stats.optInt("like", 0);
				mPostData.unlikeCount = stats.optInt("unlike", 0);
				mPostData.shareCount = stats.optInt("share", 0);
				mPostData.commentCount = stats.optInt("comments", 0);
			}

			mPostData.isMyPost = jsonObject.optInt("is_my_post", 0);

			// RTEXT posts carry a separate summary, which becomes the body text, while their
			// content is rendered as HTML in bindData.
			if (mPostData.type.equals("RTEXT")) {
				mPostData.summary = jsonObject.optString("summary", "");
				mContent = mPostData.summary;
			} else {
				mContent = jsonObject.optString("content", "");
			}
			mRawSummary = mContent;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void requestAction(String tid) {

		new RequestActionThread(this, tid).start();
	}

	protected void hideKeyboard() {
		CalendarUtils.hideSoftInput(mInputEdit);
	}

	protected void goBack() {
		hideKeyboard();
		finish();
	}

	ImageView mBackButton;

	ListView mListView;

	/**
	 * Finds the views, wires the listeners and then loads the post. mHints must already be set and
	 * non-empty, since a random hint is drawn from it.
	 */
	private void initViews() {
		mBackButton = (ImageView) findViewById(R.id.iv_actionbar_back);
		mBackButton.setOnClickListener(mClickListener);

		mRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.scrollview);
		mListView = (ListView) findViewById(R.id.list_poper);
		mRefreshLayout.setListView(mListView);

		mRefreshLayout.setOnRefreshListener(new DetailsRefreshListener(this));

		mActionIcon = (ImageView) findViewById(R.id.iv_right_icon);
		mActionIcon.setOnClickListener(mClickListener);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);

		mSendButton = (Button) findViewById(R.id.send_btn);
		mSendButton.setOnClickListener(mClickListener);

		mInputEdit = (EditText) findViewById(R.id.input_edt);

		mInputEdit.setHint(mHints[(new Random()).nextInt(mHints.length)]);

		mHeaderView = getLayoutInflater().inflate(R.layout.layout_life_details_header, null);

		mNickText = (TextView) mHeaderView.findViewById(R.id.tv_nick);
		mLocationText = (TextView) mHeaderView.findViewById(R.id.life_post_desc);
		mContentText = (LifeUrlTextView) mHeaderView.findViewById(R.id.tv_content);
		mTimeText = (TextView) mHeaderView.findViewById(R.id.tv_time);
		mAvatarImage = (ETNetworkImageView) mHeaderView.findViewById(R.id.iv_avatar);
		mImageContainer = ((LinearLayout) mHeaderView.findViewById(R.id.iv_img_container));
		mWebContainer = ((LinearLayout) mHeaderView.findViewById(R.id.content_layout));
		mCommentCountText = (TextView) mHeaderView.findViewById(R.id.tv_comments);

		mLikeLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_like_layout);
		mUnlikeLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_unlike_layout);
		mLikeCountText = (TextView) mHeaderView.findViewById(R.id.iv_like_count_txt);
		mUnlikeCountText = (TextView) mHeaderView.findViewById(R.id.iv_unlike_count_txt);

		mLikeLayout.setOnClickListener(mClickListener);
		mUnlikeLayout.setOnClickListener(mClickListener);

		mShareLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_share_layout);
		mShareLayout.setOnClickListener(mClickListener);

		// Stays hidden until bindData has a post to show.
		mHeaderView.setVisibility(View.INVISIBLE);

		Typeface face = Typeface.createFromAsset(getResources().getAssets(), "link.ttf");

		mContentText.setTypeface(face);

		mLoadingBottom = new LoadingViewBottom(mContext);
		mLoadingBottom.setBackground(R.drawable.textfield_default_holo_light);

		// A 1 px text view goes in as the first list header, ahead of the post header. Both are
		// added before setAdapter, which older platform versions require.
		TextView tv = new TextView(this);
		tv.setHeight(1);
		mListView.addHeaderView(tv);
		mListView.addHeaderView(mHeaderView);

		mListView.setOnScrollListener(new ListScrollListener(this));

		mListView.setOnItemClickListener(new ListItemClickListener(this));

		mInputEdit.setOnKeyListener(new InputKeyListener(this));

		mAdapter = new LifeDetailsAdapter(this);
		mListView.setAdapter(mAdapter);

		// A post passed in the intent is shown without a fetch; otherwise the thread id, possibly
		// empty, is fetched.
		if (!TextUtils.isEmpty(mObjectString)) {
			parseDetail(mObjectString);
			Message msg = mHandler.obtainMessage();
			msg.what = mCode1;
			mHandler.sendMessage(msg);

		} else {
			fetchDetail(mThreadId);
		}

		if (mShowKeyboard)
			CalendarUtils.showSoftInput(mInputEdit);
	}

	/**
	 * Can run again on the same header: the web view is built once and reused, and the image grid
	 * is cleared before it is rebuilt.
	 */
	final void bindData() {

		mHeaderView.setVisibility(View.VISIBLE);

		mAvatarImage.loadImage(mPostData.avatar, R.drawable.user_default_head);
		mNickText.setText(mPostData.nick);
		mTimeText.setText(mPostData.createTime);
		mLocationText.setText(mPostData.city);
		if (mPostData.type.equals("RTEXT")) {
			mContentText.setVisibility(View.GONE);
			mImageContainer.setVisibility(View.GONE);
			mWebContainer.setVisibility(View.VISIBLE);
			if (mWebView == null) {
				mWebView = new ETWebView(mContext);
				mWebView.setIsSupportZoom(false);
				mWebContainer.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				mWebView.setWebViewClient(new ContentWebViewClient(this));
			}
			// The content is wrapped in a minimal page with a device-width viewport and loaded
			// with an empty base URL.
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("<html><head>").append(
					"<meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" />")
					.append("</head><body>").append(mPostData.content).append("</body></html>");
			mWebView.loadDataWithBaseURL("", stringBuffer.toString(), "text/html", "UTF-8", null);
		} else {
			mWebContainer.setVisibility(View.GONE);
			// Non-RTEXT posts show the text view, with links parsed, only when the content is
			// non-empty.
			if (!TextUtils.isEmpty(mPostData.content)) {
				mContentText.setVisibility(View.VISIBLE);
				mContentText.setText(LifeLinkParser.getInstance().parse(mContext, mPostData.content, mPostData.goOut));
			} else {
				mContentText.setVisibility(View.GONE);
			}
			if (mPostData.images != null && mPostData.images.length > 0) {
				int len = mPostData.images.length;
				int rows = 1;
				int columns = 1;

				// One image gets a single cell. Two or more images use three columns, with rows
				// rounded up, so 5 images give 2 rows and the second row holds 2.
				if (len < 2) {
					rows = 1;
					columns = 1;
				} else {
					columns = 3;

					rows = len / columns + (len % columns == 0 ? 0 : 1);
				}

				// Cell width is the screen width, less 2 dp per column plus 30 dp, split evenly.
				// On a 1080 px screen at 3 px per dp, three columns give (1080 - 108) / 3 = 324 px
				// squares. A single image gets 1080 - 96 = 984 px wide and 656 px high, two thirds
				// of its width.
				int w = (cn.ralvitor.ecalendar.common.ScreenInfo.screenWidth - CalendarUtils.dipToPx(this,
						(float) (columns * 2 + 30))) / columns;
				int h = w;
				if (len == 1)
					h = 2 * w / 3;

				mImageContainer.removeAllViews();
				mImageContainer.setVisibility(View.VISIBLE);

				int space = CalendarUtils.dipToPx(this, 1);
				// One LayoutParams object, with a 1 dp margin on each side, is given to every
				// cell.
				LinearLayout.LayoutParams itemlayoutParams = new LinearLayout.LayoutParams(w, h);
				itemlayoutParams.setMargins(space, space, space, space);

				for (int i = 0; i < rows; i++) {
					LinearLayout rowLayout = new LinearLayout(this);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					for (int j = 0; j < columns; j++) {
						// Cells are indexed as row * 3 + column, and the last row stops once all
						// images are placed. With one column only cell 0 exists, so the fixed 3
						// still matches.
						if (i * 3 + j >= len) {
							break;
						}

						ETNetworkImageView imageview = new ETNetworkImageView(this);
						imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
						rowLayout.addView(imageview, itemlayoutParams);
						imageview.loadImage(mPostData.images[i * 3 + j], -1);
						// The tag carries the image's index in mPostData.images for
						// mImageClickListener.
						imageview.setTag(i * 3 + j);
						imageview.setOnClickListener(mImageClickListener);
					}
					mImageContainer.addView(rowLayout);
				}
			} else {
				mImageContainer.setVisibility(View.GONE);
			}
		}

		updateCounts();

	}

	final void updateCounts() {

		// A count below 1 shows the plain label instead of a number.
		mLikeCountText.setText((mPostData.likeCount < 1 ? mLikeText : CalendarUtils.formatCount(mPostData.likeCount)));
		mUnlikeCountText.setText(mPostData.unlikeCount < 1 ? mUnlikeText : CalendarUtils.formatCount(mPostData.unlikeCount));

		mLikeLayout.setBackgroundResource(mPostData.isLike == 0 ? R.drawable.iv_dq_like_n_bg : R.drawable.iv_dq_like_b_bg);
		mUnlikeLayout.setBackgroundResource(mPostData.isUnlike != 0 ? R.drawable.iv_dq_like_r_bg : R.drawable.iv_dq_like_n_bg);

		// The plural form follows the raw count, while the shown number is formatted; zero
		// comments clear the text.
		if (mPostData.commentCount > 0) {
			mCommentCountText.setText(mContext.getResources().getQuantityString(R.plurals.comment_count, mPostData.commentCount, CalendarUtils.formatCount(mPostData.commentCount)));
		} else {
			mCommentCountText.setText("");
		}

	}

	/** The comment the next one answers, or null. */
	LifeComment mReplyTo;

	/** The next comment answers this one; the box says whom. */
	final void replyTo(LifeComment comment) {
		mReplyTo = comment;
		mInputEdit.setHint(getString(R.string.life_reply_to, comment.nick));
		CalendarUtils.showSoftInput(mInputEdit);
	}

	final void like() {
		new LikeThread(this).start();
	}

	final void unlike() {
		new UnlikeThread(this).start();
	}

	final void share() {
		new ShareThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_details);

		// Application context, kept for resources and for views built later.
		mContext = LifeDetailsActivity.this.getApplicationContext();
		mSettings = SettingsManager.getInstance(mContext);
		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		mThreadId = getIntent().getStringExtra("tid");
		mObjectString = getIntent().getStringExtra("objstring");
		mShowKeyboard = getIntent().getBooleanExtra("showSoftKeyboard", false);

		// An absent tid becomes an empty string, so fetchDetail is never given null.
		if (mThreadId == null)
			mThreadId = "";

		mSyncManager = SyncManager.getInstance(mContext);

		// Must be set before initViews, because bindData sizes the image cells from it.
		cn.ralvitor.ecalendar.common.ScreenInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;

		mHints = getResources().getStringArray(R.array.comment_hint_datas);

		mLikeText = mContext.getString(R.string.life_like);
		mUnlikeText = mContext.getString(R.string.life_unlike);

		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes at once and consumes the event, without the keyboard hiding that
		// goBack does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar home button goes through goBack, which hides the keyboard first.
		case android.R.id.home:
			goBack();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

}
