package cn.ralvitor.ecalendar.common;

import android.graphics.Rect;

/**
 * Told which cell was tapped and where it is.
 */
public interface ItemClickListener {
    void onItemClick(int position, Rect rect);
}
