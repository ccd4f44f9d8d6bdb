/*
 * Hosts the full-screen search. It inflates the layout, builds a SearchBarView wired to a
 * SearchActivityHandler and a SearchBarListener result callback, and adds that view to the panel.
 * While the activity is alive it listens on the default EventBus, where a DataChangedEvent of type
 * 0 queues a fresh search with the current text.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class SearchAllDataActivity extends EFragmentActivity {
    LinearLayout panelLayout;
    RelativeLayout rootLayout;
    SearchBarView searchBar;
    /**
     * Created during field initialisation and bound to this activity. It is given to the search
     * bar in onCreate.
     */
    private SearchResultCallback listener = new SearchBarListener(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchAllDataActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before searchBar exists, which is why onEvent checks searchBar for
        // null.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_all_data);
        this.panelLayout = (LinearLayout) findViewById(R.id.linearlayout);
        this.rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        applyBackgroundAndInset(this.rootLayout);
        // The application context goes to the view for data access, while the activity itself is
        // passed for its layout inflater, keyboard handling and event actions.
        this.searchBar = new SearchBarView(getApplicationContext(), this, new SearchActivityHandler(this));
        this.searchBar.setSearchListener(this.listener);
        this.panelLayout.addView(this.searchBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering first stops new requestSearch calls. cancelPending then drops the delayed
        // search and any other messages still queued on the view's handler.
        this.searchBar.cancelPending();
    }

    public void onEvent(DataChangedEvent event) {
        // Only type 0 triggers a search. Other types are ignored.
        if (event.type == 0 && this.searchBar != null) {
            this.searchBar.requestSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }
}
