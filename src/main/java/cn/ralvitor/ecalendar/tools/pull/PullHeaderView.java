package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header shown above a pulled list: a spinner while refreshing, a line telling the state
 * (pull / release / refreshing) and an optional second line.
 */
public class PullHeaderView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;
	private final TextView subTextView;
	private String refreshingLabel;
	private String pullLabel;
	private String releaseLabel;

	/**
	 * @param mode 1 = header above the content (pulled down)
	 */
	public PullHeaderView(Context context, int mode, String refreshingLabel, String pullLabel,
			String releaseLabel) {
		super(context);
		this.refreshingLabel = refreshingLabel;
		this.pullLabel = pullLabel;
		this.releaseLabel = releaseLabel;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(pad * 3, pad * 3));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		textView = new TextView(context);
		subTextView = new TextView(context);
		subTextView.setVisibility(View.GONE);
		texts.addView(textView);
		texts.addView(subTextView);
		addView(texts);
		reset();
	}

	/** Back to the resting state: "pull to refresh". */
	public void reset() {
		showNormal();
	}

	public void showNormal() {
		progressBar.setVisibility(View.GONE);
		textView.setText(pullLabel);
	}

	public void showReady() {
		progressBar.setVisibility(View.GONE);
		textView.setText(releaseLabel);
	}

	public void showRefreshing() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(refreshingLabel);
	}

	public void setSubLables(String labels) {
		subTextView.setText(labels);
		subTextView.setVisibility(labels == null || labels.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setSubTextColor(int color) {
		subTextView.setTextColor(color);
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/** The label now shown. */
	public CharSequence getText() {
		return textView.getText();
	}
}
