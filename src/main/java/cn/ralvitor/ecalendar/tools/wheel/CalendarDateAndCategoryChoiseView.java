package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/**
 * The main screen's picker: a panel over the calendar pages with date wheels and the note groups (tick = shown).
 * OK hands the picked date, and whether a group's shown state changed, to the OKClickListener; the pages
 * themselves live in getContentView().
 */
public class CalendarDateAndCategoryChoiseView extends LinearLayout {

    /** Told when the panel opens, closes, slides and when the wheels pick another date. */
    public interface ViewCallback {
        void onClosed(boolean isCatNeedShowStateChanged);

        void onOpened();

        void oneSelectDataChanged(int gl_year, int gl_month, int gl_date, int nl_year, String nl_month, String nl_date);

        void onDrawerSlide(float i);
    }

    /** Told when OK is pressed. */
    public interface OKClickListener {
        void clickOK(boolean isCatNeedShowStateChanged, boolean isNeedClose);
    }

    private static final int START_YEAR = 1901, END_YEAR = 2070;

    public boolean isGongli = true;
    public int now_year, now_month, now_date;

    private Activity act;
    private OKClickListener okListener;
    private ViewCallback viewCallback;
    private View ll_panel;
    private FrameLayout fl_content;
    private WheelView wv_year, wv_month, wv_day;
    private CategoryAdapter adapter;
    private ArrayList<CategoryDialogBean> groups = new ArrayList<CategoryDialogBean>();
    private boolean isCatNeedShowStateChanged = false;
    private boolean isOpen = false;
    private boolean isSetting = false;
    private CnNongLiManager cnNongLiManager = new CnNongLiManager();

    public CalendarDateAndCategoryChoiseView(Context context) {
        this(context, null);
    }

    public CalendarDateAndCategoryChoiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_date_category_choise, this, true);
        ll_panel = findViewById(R.id.ll_choise_panel);
        fl_content = (FrameLayout) findViewById(R.id.fl_choise_content);
        wv_year = (WheelView) findViewById(R.id.year);
        wv_month = (WheelView) findViewById(R.id.month);
        wv_day = (WheelView) findViewById(R.id.day);
        setFocusableInTouchMode(true);
    }

    /** Sets up the wheels on the given date and the group list; OK is reported to l. */
    public void init(Activity act, boolean isGongli, int year, int month, int date, OKClickListener l) {
        this.act = act;
        this.okListener = l;
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%02d"));
        wv_month.setAdapter(new EnglishMonthWheelAdapter(act, 1, 12));
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!isSetting) {
                    onWheelsChanged();
                }
            }
        };
        wv_year.addChangingListener(wheelListener);
        wv_month.addChangingListener(wheelListener);
        wv_day.addChangingListener(wheelListener);

        adapter = new CategoryAdapter(act, groups);
        ListView lv_category = (ListView) findViewById(R.id.lv_category);
        lv_category.setAdapter(adapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleGroup(position);
            }
        });
        findViewById(R.id.button_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean changed = isCatNeedShowStateChanged;
                isCatNeedShowStateChanged = false;
                if (okListener != null) {
                    okListener.clickOK(changed, true);
                }
            }
        });
        reloadData(isGongli, year, month, date, true);
    }

    public void setViewCallback(ViewCallback callBack) {
        this.viewCallback = callBack;
    }

    /** The area under the panel that holds the calendar pages. */
    public FrameLayout getContentView() {
        return fl_content;
    }

    /** Puts the wheels on the given date; with isNeedRefresh (or none read yet) the groups are read again. */
    public void reloadData(boolean isGongli, int year, int month, int date, boolean isNeedRefresh) {
        this.isGongli = isGongli;
        now_year = year;
        now_month = month;
        now_date = date;
        isSetting = true;
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month - 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, cnNongLiManager.getGongliOneMonthDays(year, month), "%02d"));
        wv_day.setCurrentItem(date - 1);
        isSetting = false;
        if (act != null && (isNeedRefresh || groups.isEmpty())) {
            loadGroups();
        }
    }

    public boolean isSlideOpen() {
        return isOpen;
    }

    /** Opens the panel, or closes it telling the callback whether a group's shown state changed. */
    public void openOrClose() {
        if (isOpen) {
            boolean changed = isCatNeedShowStateChanged;
            isCatNeedShowStateChanged = false;
            if (viewCallback != null) {
                viewCallback.onClosed(changed);
            }
            ViewClickListener4Close();
        } else {
            isOpen = true;
            ll_panel.setVisibility(View.VISIBLE);
            requestFocus();
            if (viewCallback != null) {
                viewCallback.onOpened();
                viewCallback.onDrawerSlide(1f);
            }
        }
    }

    /** Hides the panel (nothing when it is closed). */
    public void ViewClickListener4Close() {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        ll_panel.setVisibility(View.GONE);
        if (viewCallback != null) {
            viewCallback.onDrawerSlide(0f);
        }
    }

    /** Back closes the open panel. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isOpen && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                openOrClose();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onWheelsChanged() {
        now_year = START_YEAR + wv_year.getCurrentItem();
        now_month = wv_month.getCurrentItem() + 1;
        int days = cnNongLiManager.getGongliOneMonthDays(now_year, now_month);
        isSetting = true;
        wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
        wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), days - 1));
        isSetting = false;
        now_date = wv_day.getCurrentItem() + 1;
        if (viewCallback != null) {
            long[] nl = cnNongLiManager.calGongliToNongli(now_year, now_month, now_date);
            viewCallback.oneSelectDataChanged(now_year, now_month, now_date, (int) nl[0],
                    CnNongLiManager.lunarMonth[(int) nl[1] - 1], CnNongLiManager.lunarDate[(int) nl[2] - 1]);
        }
    }

    private void loadGroups() {
        groups.clear();
        Cursor c = DBManager.open(act).getAllNoteBookGroup();
        if (c != null) {
            while (c.moveToNext()) {
                CategoryDialogBean bean = new CategoryDialogBean();
                bean.id = c.getInt(0);
                bean.labelName = c.getString(4);
                bean.is_show = c.getInt(9);
                bean.selected = bean.is_show == 1;
                groups.add(bean);
            }
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows or hides the tapped group (the first row is drawn fixed), stored for the next sync. */
    private void toggleGroup(int position) {
        if (position <= 0 || position >= groups.size()) {
            return;
        }
        CategoryDialogBean bean = groups.get(position);
        bean.selected = !bean.selected;
        bean.is_show = bean.selected ? 1 : 0;
        ContentValues cv = new ContentValues();
        cv.put("is_show", bean.is_show);
        cv.put("flag", 6);
        cv.put("isSyn", 0);
        DBManager.open(act).getTheSQLiteDatabase().update("ecalendarNoteBookGroup", cv, "id=?",
                new String[] { String.valueOf(bean.id) });
        SynService.startSync(act, bean.id, false);
        isCatNeedShowStateChanged = true;
        adapter.notifyDataSetChanged();
    }
}
