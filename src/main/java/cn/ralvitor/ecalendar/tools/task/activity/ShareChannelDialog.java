/*
 * Shows a full-screen dialog with three share options. The dialog is its own click listener: for
 * the option clicked, it passes the stored title and content to CalendarUtils.share with a channel
 * code, then closes. setShareInfo should be called before a click, otherwise both strings are
 * empty.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

public final class ShareChannelDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private TextView titleText;
    private String shareTitle;
    private String shareContent;
    private TipDialog loadingDialog;
    private LinearLayout thirdOptionLayout;

    public ShareChannelDialog(final Activity activity) {
        super(activity, R.style.MyDialogStyle);
        // Title and content start as empty strings, so sharing without setShareInfo sends empty
        // text rather than null.
        this.shareTitle = "";
        this.shareContent = "";
        this.activity = activity;
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // window is stretched to MATCH_PARENT in both directions below instead.
        this.contentView = this.activity.getLayoutInflater().inflate(R.layout.dlg_share_channel, null);
        this.setContentView(this.contentView);
        // Clicks on the background itself go to DelayedFocusTask, not to this dialog's onClick.
        this.contentView.setOnClickListener(new DelayedFocusTask(this));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        (this.firstOptionLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_share_wx_moments)).setOnClickListener(this);
        (this.secondOptionLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_share_wx)).setOnClickListener(this);
        (this.thirdOptionLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_share_web)).setOnClickListener(this);
        (this.titleText = (TextView) this.contentView.findViewById(R.id.text_title)).setText(R.string.xuanzeenter);
        this.loadingDialog = new TipDialog(this.activity);
        this.loadingDialog.setMessage(this.activity.getString(R.string.downloading_image));
        // Touching outside the content also dismisses the dialog.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Overwrites both values. The next option clicked shares whatever was set last.
     */
    public final void setShareInfo(final String title, final String content) {
        this.shareTitle = title;
        this.shareContent = content;
    }

    @Override
    @Instrumented
    public final void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // Each option's view id maps to one channel code: ll_share_web to 2, ll_share_wx to 0 and
        // ll_share_wx_moments to 1. Any other id matches no case, so nothing is shared and the
        // dialog stays open.
        switch (view.getId()) {
            case R.id.ll_share_web:
                CalendarUtils.share(this.activity, this.shareTitle, this.shareContent, 2);
                // The dialog closes as soon as share returns, for whichever option was clicked.
                this.dismiss();
                break;
            case R.id.ll_share_wx:
                CalendarUtils.share(this.activity, this.shareTitle, this.shareContent, 0);
                this.dismiss();
                break;
            case R.id.ll_share_wx_moments:
                CalendarUtils.share(this.activity, this.shareTitle, this.shareContent, 1);
                this.dismiss();
                break;
        }
    }
}
