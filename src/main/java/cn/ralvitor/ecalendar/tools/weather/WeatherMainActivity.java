package cn.ralvitor.ecalendar.tools.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The weather screen: one page per saved city, with refresh, share and adding a city.
 */
public class WeatherMainActivity extends EFragmentActivity implements WeatherMainView {

    /** Sent when the current city changed; the screen reloads its city list. */
    public static final String ACTION_CITY_UPDATE = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_CITY_UPDATE";

    /** Sent when a city was added or removed. */
    public static final String ACITION_WEATHER_CITYNUMCHANGED = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_CITYNUMCHANGED";

    WeatherPresenter presenter;

    PageIndicator pageIndicator;

    String[] menuItems;

    SharePopWindow shareDialog;

    /** The refresh icon, turning while a refresh runs. */
    View animatingView;

    private ViewPager viewPager;

    private TextView cityNameView;

    private View rootView;

    private View progressView;

    private TextView emptyView;

    private ListPopupWindow menuPopup;

    private final BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.reloadViews();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        rootView = findViewById(R.id.weather_root);
        viewPager = (ViewPager) findViewById(R.id.weather_pager);
        cityNameView = (TextView) findViewById(R.id.weather_city_name);
        pageIndicator = (PageIndicator) findViewById(R.id.weather_page_indicator);
        progressView = findViewById(R.id.weather_progress);
        emptyView = (TextView) findViewById(R.id.weather_empty);
        animatingView = findViewById(R.id.weather_refresh);
        menuItems = new String[]{getString(R.string.weather_menu_refresh), getString(R.string.weather_menu_share)};

        viewPager.setOnPageChangeListener(new WeatherPageChangeListener(this));
        animatingView.setOnClickListener(new WeatherMainClickListener(this));
        findViewById(R.id.weather_add_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WeatherMainActivity.this, AddCityActivity.class), 2);
            }
        });
        findViewById(R.id.weather_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        IntentFilter filter = new IntentFilter(ACTION_CITY_UPDATE);
        filter.addAction(ACITION_WEATHER_CITYNUMCHANGED);
        registerReceiver(cityReceiver, filter);

        presenter = new WeatherPresenter(this, ApplicationManager.getInstance(),
                SettingsManager.getInstance(this), EventDbHelper.getInstance(this));
        presenter.start2();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cityReceiver);
        presenter.refreshPageDisplays();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, data);
        presenter.reloadViews();
    }

    /** Swipe-back is allowed on the first page only. */
    void setFirstPageSelected(boolean first) {
        setGestureEnabled(first);
    }

    private void showMenu(View anchor) {
        menuPopup = new ListPopupWindow(this);
        menuPopup.setAnchorView(anchor);
        menuPopup.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuItems));
        menuPopup.setOnItemClickListener(new CityMenuItemClickListener(this));
        menuPopup.show();
    }

    /** Refreshes the current city's weather; the refresh icon turns until the load ends. */
    void refresh() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800L);
        rotate.setRepeatCount(Animation.INFINITE);
        animatingView.startAnimation(rotate);
        presenter.reloadWeather();
    }

    /**
     * What is shared: [0] the title on the screenshot, [1] the share text.
     */
    String[] getShareContent(WeatherData data) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (data == null) {
            return new String[]{date, presenter.cityName};
        }
        String text = getString(R.string.weather_share_text, data.cityName, data.description, data.currentTemp);
        return new String[]{data.cityName + " " + date, text};
    }

    @Override
    public WeatherPageView createPage() {
        return new WeatherPageView(this);
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setPageIndex(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void setCityName(String cityName) {
        cityNameView.setText(cityName);
    }

    @Override
    public void setBackground(Drawable background, boolean animated) {
        rootView.setBackgroundDrawable(background);
        if (animated) {
            rootView.setAlpha(0.6f);
            rootView.animate().alpha(1f).setDuration(300L).start();
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        animatingView.clearAnimation();
    }

    @Override
    public void showEmptyState() {
        emptyView.setText(R.string.loaddataing);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoCityPrompt() {
        emptyView.setText(R.string.set_city_first);
        emptyView.setVisibility(View.VISIBLE);
        startActivityForResult(new Intent(this, AddCityActivity.class), 2);
    }

    @Override
    public void setPagePosition(int count, int index) {
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        pageIndicator.setPageCount(count);
        pageIndicator.setCurrentPage(index);
        viewPager.setCurrentItem(index, false);
    }
}
