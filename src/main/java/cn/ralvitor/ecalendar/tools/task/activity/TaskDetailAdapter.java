package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The remarks of a task, each followed by its replies; rows are tagged with the remark's unique
 * tag, so a pending send can find its row, and tapping a row offers a reply to it.
 */
final class TaskDetailAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final RemarkListResultV2Bean remarkList;
    private RemarkListener listener;

    TaskDetailAdapter(Activity activity, ExpandableListView listView, String ownerUid, String sid,
            RemarkListResultV2Bean remarkList, Object remarkLoader) {
        this.activity = activity;
        this.remarkList = remarkList;
    }

    void setReplyCallback(RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return remarkList.data == null || remarkList.data.list == null ? 0
                : remarkList.data.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return remarkList.data.list.get(groupPosition).size() - 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return remarkList.data.list.get(groupPosition).get(0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return remarkList.data.list.get(groupPosition).get(childPosition + 1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        return bindRow((RemarkFullBean) getGroup(groupPosition), convertView, parent);
    }

    /** One remark or reply row, tagged with its unique tag; a tap offers a reply to it. */
    private View bindRow(final RemarkFullBean bean, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.adapter_remark_group_text_item, parent, false);
        }
        convertView.setTag(bean.getUniTag());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.nick);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.content.text);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onRemarkClick(bean);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return bindRow((RemarkFullBean) getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
