package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Makes the web addresses of a post's text tappable; a post's "go out" link is added at its end.
 */
public class LifeLinkParser {
	private static LifeLinkParser instance;

	public static synchronized LifeLinkParser getInstance() {
		if (instance == null) {
			instance = new LifeLinkParser();
		}
		return instance;
	}

	public CharSequence parse(Context context, String content, String goOut) {
		SpannableStringBuilder text = new SpannableStringBuilder(content);
		Matcher m = Patterns.WEB_URL.matcher(content);
		while (m.find()) {
			text.setSpan(new LifeUrlSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!TextUtils.isEmpty(goOut)) {
			int start = text.length() + 1;
			text.append(" ").append(goOut);
			text.setSpan(new LifeUrlSpan(goOut), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
