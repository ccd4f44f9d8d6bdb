package cn.ralvitor.ecalendar.tools.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh list the cloud records and group pages use. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final int[] pulls = new int[2];

    private PullToRefreshListView newList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        activity.setContentView(view);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefreshByPullDown() {
                pulls[0]++;
            }

            @Override
            public void onRefreshByPullUp() {
                pulls[1]++;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void drag(PullToRefreshListView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownAtTheTopRefreshesUntilComplete() {
        PullToRefreshListView view = newList();
        drag(view, 50, 600);
        assertEquals(1, pulls[0]);
        assertTrue(view.isRefreshing());
        assertEquals(View.VISIBLE, view.headerView.getVisibility());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(View.GONE, view.headerView.getVisibility());
    }

    @Test
    public void aShortPullOrADisabledListDoesNotRefresh() {
        PullToRefreshListView view = newList();
        drag(view, 50, 80);
        assertEquals(0, pulls[0]);
        view.setPullToRefreshEnabled(false);
        drag(view, 50, 600);
        assertEquals(0, pulls[0]);
        assertFalse(view.isRefreshing());
    }

    @Test
    public void showingTheRefreshStateDoesNotCallTheListener() {
        PullToRefreshListView view = newList();
        view.setRefreshing(true);
        assertTrue(view.isRefreshing());
        assertEquals(0, pulls[0]);
    }
}
