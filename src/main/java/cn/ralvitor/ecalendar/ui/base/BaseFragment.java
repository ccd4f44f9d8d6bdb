package cn.ralvitor.ecalendar.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; refreshData loads the fragment's data again.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void refreshData();
}
