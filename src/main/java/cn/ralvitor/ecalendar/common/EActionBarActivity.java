package cn.ralvitor.ecalendar.common;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/**
 * Base activity of the screens that show the action bar. It shares the set-up of
 * {@link EFragmentActivity}.
 */
public abstract class EActionBarActivity extends EFragmentActivity {
    /** Set before super.onCreate to open and close the screen without the window animation. */
    public boolean noAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.noAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.noAnim) {
            overridePendingTransition(0, 0);
        }
    }

    /** The action bar stays above the content, so the content is not laid under the status bar. */
    @Override
    protected boolean shouldApplyTranslucentStatus() {
        return false;
    }

    private static final int ACTION_BUTTON_ID = 0x7f0f0001;
    private static final int ACTION_ITEM_BASE = 0x7f0f0100;
    private View.OnClickListener actionButtonListener;
    private String[] actionItems;
    private AdapterView.OnItemClickListener actionItemListener;

    /**
     * The screen's actions in the action bar: a button (told to button) and a menu of items (told to
     * itemListener with the item's position).
     */
    public void setupActionBar(View.OnClickListener button, String[] items, AdapterView.OnItemClickListener itemListener) {
        this.actionButtonListener = button;
        this.actionItems = items;
        this.actionItemListener = itemListener;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (actionButtonListener != null) {
            menu.add(Menu.NONE, ACTION_BUTTON_ID, 0, "").setIcon(android.R.drawable.ic_menu_more)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (actionItems != null) {
            for (int i = 0; i < actionItems.length; i++) {
                menu.add(Menu.NONE, ACTION_ITEM_BASE + i, i + 1, actionItems[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ACTION_BUTTON_ID && actionButtonListener != null) {
            actionButtonListener.onClick(null);
            return true;
        }
        if (actionItems != null && actionItemListener != null && id >= ACTION_ITEM_BASE
                && id < ACTION_ITEM_BASE + actionItems.length) {
            actionItemListener.onItemClick(null, null, id - ACTION_ITEM_BASE, id - ACTION_ITEM_BASE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
