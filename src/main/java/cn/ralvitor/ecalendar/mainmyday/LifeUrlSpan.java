package cn.ralvitor.ecalendar.mainmyday;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;

/** A link in a post's text: drawn as a link, shaded while pressed, opens in the web screen. */
public class LifeUrlSpan extends ClickableSpan {
	private final String url;
	private boolean pressed;

	public LifeUrlSpan(String url) {
		this.url = url;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
		intent.putExtra("webUrl", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		widget.getContext().startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.rgb(0, 161, 242));
		ds.bgColor = pressed ? Color.argb(60, 0, 161, 242) : Color.TRANSPARENT;
		ds.setUnderlineText(false);
	}
}
