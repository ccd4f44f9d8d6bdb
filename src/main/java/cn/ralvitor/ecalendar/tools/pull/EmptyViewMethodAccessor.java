/*
 * Interface declaring two setters that each receive a View named emptyView.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.view.View;

public interface EmptyViewMethodAccessor {
    
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
    
}
