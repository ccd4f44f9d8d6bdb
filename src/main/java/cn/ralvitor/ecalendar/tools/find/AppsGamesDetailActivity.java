/*
 * Shows a detail page for one app or game whose data arrives as a string extra and is decoded into
 * an AppsGamesBean during setup. onCreate builds the layout and gets the shared AppsUgcLoader.
 * initView then fills the text, icon and image strip. It also sets the action button's label and
 * mode by comparing the installed version with the bean's version code. onClick uses that mode
 * either to queue a landing event and then download the APK or open the URL in a web page, or to
 * launch the installed app through the intent found during setup; isInstall and pkgIntent carry
 * that state between the two.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.bean.AppsUgcBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import im.ecloud.ecalendar.R;

import suishen.mobi.market.download.DownloadMarketService;

public class AppsGamesDetailActivity extends EActivity implements View.OnClickListener {
	private Button btn_back;
	private RelativeLayout rootLayout;
	private Button btn_install;
	private TextView appTitle;
	private TextView appName;
	private TextView appDownloads;
	private TextView appSize;
	private TextView appDesc;
	private ImageViewCustom appIcon;
	private LinearLayout appScrollView;
	private Intent pkgIntent;
	/**
	 * Key of the string extra that initView passes to stringToBean; callers must put the
	 * serialized bean under this key.
	 */
	public static final String EXTRA_DATA = "AppsGamesData";
	private AppsGamesBean mDataBean = new AppsGamesBean();
	private ImageLoader2 cacheImageLoader;
	/**
	 * True means the button downloads or opens the action URL; false means it launches the
	 * installed app through pkgIntent. initView sets it before any click can arrive.
	 */
	private boolean isInstall = true;
	private AppsUgcLoader mUgcLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_appsgamesdetail);
		// getInstance creates the loader only on its first call, so this activity is kept only if
		// no loader existed yet.
		mUgcLoader = AppsUgcLoader.getInstance(this);
		initView();
	}

	@Override
	public boolean usesGestureLayout() {
		return true;
	}

	@Override
	protected void onDestroy() {
		UtilsManager.println("---AppsGamesDetailActivity--- onDestroy");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_appinstall:
			// The UGC bean carries only this app's id; the loader turns it into a one-landing
			// delta.
			AppsUgcBean ugcBean = new AppsUgcBean(mDataBean.id);
			if (isInstall) {
				if (NetManagerApache.isNetworkAvailable(getApplicationContext())) {
					// The landing is queued only when the network is available, so offline taps
					// record nothing.
					mUgcLoader.addUGCInBackground(ugcBean, AppsUgcLoader.TYPE_LANDING);
					String actionUrl = mDataBean.actionUrl;
					// For example, an action URL ending in "/files/game.apk" gives the file name
					// "game.apk" for the download service. A URL with no slash gives lastIndexOf
					// -1, so substring(0) keeps the whole URL. Any URL not ending in ".apk" opens
					// in WebViewActivity instead.
					if (actionUrl.endsWith(".apk")) {
						String fileName = actionUrl.substring(actionUrl.lastIndexOf("/") + 1);
						DownloadMarketService.DownloadTheFile(getApplicationContext(), fileName, false, "", actionUrl, "");
					} else {
						Intent intent = new Intent(this, WebViewActivity.class);
						intent.putExtra("webUrl", actionUrl);
						intent.putExtra("isNeedHandleUrl", false);
						this.startActivity(intent);
					}
				} else {
					UtilsManager.Toast(this, R.string.netException);
				}
			} else {
				// isInstall is false only when getLaunchIntentForPackage returned an intent, so
				// pkgIntent is non-null here.
				this.startActivity(pkgIntent);
			}
			break;
		default:
			break;
		}

	}

	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.appsgamesRootLayout);
		applyBackgroundAndInset(rootLayout);
		appTitle = (TextView) findViewById(R.id.apptitle);
		appName = (TextView) findViewById(R.id.appname);
		appDownloads = (TextView) findViewById(R.id.appdownloads);
		appSize = (TextView) findViewById(R.id.appsize);
		appDesc = (TextView) findViewById(R.id.appdesc);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_install = (Button) findViewById(R.id.btn_appinstall);
		btn_back.setOnClickListener(this);
		btn_install.setOnClickListener(this);
		appIcon = (ImageViewCustom) findViewById(R.id.appicon);

		// The bean must be decoded before any of its fields are read below.
		mDataBean.stringToBean(getIntent().getStringExtra(EXTRA_DATA));
		appTitle.setText(mDataBean.title);
		appName.setText(mDataBean.title);
		// A null or empty count hides the line; otherwise the count is shown followed by the
		// localized downloads suffix.
		if (TextUtils.isEmpty(mDataBean.downCount)) {
			appDownloads.setVisibility(View.GONE);
		} else {
			appDownloads.setVisibility(View.VISIBLE);
			appDownloads.setText(mDataBean.downCount + getResources().getString(R.string.appsgames_downloads));
		}
		appSize.setText(mDataBean.size);
		appDesc.setText(mDataBean.details);
		cacheImageLoader = ImageLoader2.getInstance(getApplicationContext());
		cacheImageLoader.displayImage(appIcon, mDataBean.iconUrl, R.drawable.note_pic_loading, -1, false);
		appScrollView = (LinearLayout) findViewById(R.id.appscrollimages);
		// Every thumbnail is 160dp wide and as tall as the strip, with 5dp on each side.
		int imageView_width = UtilsManager.dip2px(getApplicationContext(), 160);
		// The comma-separated image list wins; without it the single banner is shown; with
		// neither, the strip is hidden.
		if (TextUtils.isEmpty(mDataBean.images)) {
			if (!TextUtils.isEmpty(mDataBean.banner)) {
				ImageViewCustom banner = new ImageViewCustom(this);
				banner.setScaleType(ImageView.ScaleType.FIT_XY);
				cacheImageLoader.displayImage(banner, mDataBean.banner, R.drawable.note_pic_loading, -1, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageView_width, LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = UtilsManager.dip2px(getApplicationContext(), 5);
				params.rightMargin = UtilsManager.dip2px(getApplicationContext(), 5);
				appScrollView.addView(banner, params);
				banner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AppsGamesDetailActivity.this, ImageViewer.class);
						// The viewer gets a one-element array and starts at position 0.
						intent.putExtra("pic_paths", new String[]{mDataBean.banner, });
						intent.putExtra("position", 0);
						startActivity(intent);						
					}
				});
			} else {
				appScrollView.setVisibility(View.GONE);
			}
		} else {
			appScrollView.setVisibility(View.VISIBLE);
			// For example, "a.png,b.png" gives two thumbnails; tapping the second opens the viewer
			// on the full array at position 1.
			final String[] imageUrls = mDataBean.images.split(",");
			int length = imageUrls.length;
			for (int i = 0; i < length; i++) {
				ImageViewCustom image = new ImageViewCustom(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				cacheImageLoader.displayImage(image, imageUrls[i], R.drawable.note_pic_loading, -1, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageView_width, LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = UtilsManager.dip2px(getApplicationContext(), 5);
				params.rightMargin = UtilsManager.dip2px(getApplicationContext(), 5);
				appScrollView.addView(image, params);
				// A final copy of i lets each anonymous listener keep its own index.
				final int position = i;
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AppsGamesDetailActivity.this, ImageViewer.class);
						intent.putExtra("pic_paths", imageUrls);
						intent.putExtra("position", position);
						startActivity(intent);						
					}
				});
			}
		}

		// Null when the package is not installed or has no launcher activity, which leaves the
		// button in install mode.
		pkgIntent = getPackageManager().getLaunchIntentForPackage(mDataBean.pkg);
		if (pkgIntent == null) {
			btn_install.setText(getApplicationContext().getResources().getString(R.string.apps_install));
			isInstall = true;
		} else {
			try {
				int local_vercode = getPackageManager().getPackageInfo(mDataBean.pkg, 0).versionCode;
				// For example, installed versionCode 5 and bean vercode "7" gives the upgrade
				// label with isInstall true, so a tap downloads again. An equal or higher local
				// version gives the open label.
				if (local_vercode < Integer.valueOf(mDataBean.vercode)) {
					btn_install.setText(getApplicationContext().getResources().getString(R.string.apps_upgrade));
					isInstall = true;
				} else {
					btn_install.setText(getApplicationContext().getResources().getString(R.string.apps_open));
					isInstall = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				btn_install.setText(getApplicationContext().getResources().getString(R.string.apps_open));
				isInstall = false;
				e.printStackTrace();
			} catch (NumberFormatException e) {
				btn_install.setText(getApplicationContext().getResources().getString(R.string.apps_open));
				isInstall = false;
				UtilsManager.printlog("e", "NumberFormatException", "AppsGamesDetailActivity App: " + mDataBean.title + ", vercode: " + mDataBean.vercode);
			}
		}
	}

}
