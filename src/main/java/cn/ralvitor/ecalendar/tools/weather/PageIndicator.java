package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 天气页面下方的圆点指示器，每个城市一个点，当前页高亮。
 */
public class PageIndicator extends LinearLayout {

    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 设置点的个数 */
    public void setPageCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView dot = new TextView(getContext());
            dot.setText("\u25CF");
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        setCurrentPage(current);
    }

    /** 高亮当前页的点 */
    public void setCurrentPage(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }
}
