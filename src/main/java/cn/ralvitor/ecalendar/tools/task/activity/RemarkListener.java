package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;

/**
 * Told by TaskDetailAdapter when a remark is tapped (to reply to it) and when a remark row leaves
 * the list.
 */
interface RemarkListener {
    void onRemarkClick(RemarkFullBean bean);

    void onRemarkRemoved();
}
