package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Spanned;

import cn.ralvitor.ecalendar.model.CheckItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Writes the text of a {@link MyRichEditText} as the note's markup: pictures as
 * {@code <img src="" media_id=""/>}, voices as {@code <source src="" media_id="" type="video/mp3"/>},
 * attachments as {@code <file src="" media_id=""/>} and to-do lists as
 * {@code <inputs><input type="checkbox" checked="checked" value=""/></inputs>}; the text between them
 * is escaped, line breaks stay as they are. ctx is the application context of the first editor.
 */
public class MyRichEditTextToHTml {
	public static Context ctx;

	/**
	 * The markup of the editor's text; media_id is written for the paths that have one in
	 * mediaIds.
	 */
	public static String toHtml(Spanned text, java.util.Map<String, String> mediaIds) {
		StringBuilder sb = new StringBuilder();
		Object[] spans = text.getSpans(0, text.length(), Object.class);
		ArrayList<Object> marks = new ArrayList<Object>();
		for (Object o : spans) {
			if (o instanceof MyRichEditText.MediaSpan || o instanceof MyRichEditText.TodoSpan) {
				marks.add(o);
			}
		}
		final Spanned t = text;
		Object[] sorted = marks.toArray();
		Arrays.sort(sorted, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return t.getSpanStart(a) - t.getSpanStart(b);
			}
		});
		int pos = 0;
		for (Object o : sorted) {
			int start = text.getSpanStart(o);
			int end = text.getSpanEnd(o);
			if (start < pos) {
				continue;
			}
			sb.append(escape(text.subSequence(pos, start).toString()));
			if (o instanceof MyRichEditText.MediaSpan) {
				MyRichEditText.MediaSpan m = (MyRichEditText.MediaSpan) o;
				String id = mediaIds == null ? null : mediaIds.get(m.path);
				String idAttr = id == null || id.equals("") ? "" : " media_id=\"" + id + "\"";
				if (m.kind == MyRichEditText.KIND_VOICE) {
					sb.append("<source src=\"").append(m.path).append("\"").append(idAttr).append(" type=\"video/mp3\"/>");
				} else if (m.kind == MyRichEditText.KIND_ATTACHMENT) {
					sb.append("<file src=\"").append(m.path).append("\"").append(idAttr).append("/>");
				} else {
					sb.append("<img src=\"").append(m.path).append("\"").append(idAttr).append("/>");
				}
			} else {
				sb.append(todoHtml(((MyRichEditText.TodoSpan) o).items));
			}
			pos = end;
		}
		sb.append(escape(text.subSequence(pos, text.length()).toString()));
		return sb.toString();
	}

	/** The markup of a to-do list, in the form the note lists toggle it in. */
	public static String todoHtml(ArrayList<CheckItem> items) {
		StringBuilder sb = new StringBuilder("<inputs>");
		for (CheckItem item : items) {
			sb.append("<input type=\"checkbox\" ");
			if ("checked".equals(item.checked)) {
				sb.append("checked=\"checked\" ");
			}
			sb.append("value=\"").append(escape(item.text)).append("\"/>");
		}
		return sb.append("</inputs>").toString();
	}

	/** Text for the markup; the object character of a lost span is dropped. */
	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\uFFFC", "");
	}

	/** Text of the markup. */
	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
