package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.model.CheckItem;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The note editor: text with pictures, voices, attachments and to-do lists in it, read from and
 * written as the note's markup (see {@link MyRichEditTextToHTml}). Pictures are drawn through
 * imageGetter (downloaded when only on the server); deleting one tells the listener.
 */
public class MyRichEditText extends EditText {
	public static final int KIND_PICTURE = 1;
	public static final int KIND_VOICE = 2;
	public static final int KIND_ATTACHMENT = 3;
	/** Handler message sent when a note's markup has been shown. */
	public static final int MSG_CONTENT_LOADED = 15;

	private static final Pattern TOKEN = Pattern.compile(
			"<inputs>(.*?)</inputs>|<(img|source|\\s*file)\\s([^>]*?)/?>|<br\\s*/?>|</p>|<[^>]*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CHECKBOX = Pattern.compile("<input ([^>]*?)/?>");

	/**
	 * Told about the user's work on the note's media: a picture, voice or attachment deleted, a
	 * voice or attachment tapped, or a tap on the text.
	 */
	public interface RichEditTextListener {
		void onDeleteOnePicture(String picture);

		void onDeleteOneRecord(String path);

		void onPlayOneRecord(String path);

		void onShowSoft();

		void onDeleteOneAttachment(String path);

		void onViewOneAttachment(String path);
	}

	/** One picture, voice or attachment in the text, drawn as an image. */
	public static class MediaSpan extends ImageSpan {
		public final int kind;
		public final String path;

		MediaSpan(Drawable d, int kind, String path) {
			super(d, path);
			this.kind = kind;
			this.path = path;
		}
	}

	/** A to-do list: one line per item in the text, written from items. */
	public static class TodoSpan {
		public final ArrayList<CheckItem> items;

		TodoSpan(ArrayList<CheckItem> items) {
			this.items = items;
		}
	}

	public MyRichEditTextImageGetter imageGetter;
	/** Plays a voice tapped when no listener handles it; released with the screen. */
	public MediaPlayer mediaHelper = new MediaPlayer();
	private RichEditTextListener richEditTextListener;
	private TextChangeListener textChangeListener;
	/** Media id of each path (from the server). */
	private Hashtable<String, String> mediaIds = new Hashtable<String, String>();
	/** Server address of each picture path, drawn from when the file is not here. */
	private Hashtable<String, String> imageUrls = new Hashtable<String, String>();
	private ArrayList<MediaSpan> removing = new ArrayList<MediaSpan>();
	private String lastHtml = "";

	public MyRichEditText(Context context) {
		super(context);
		init(context);
	}

	public MyRichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (MyRichEditTextToHTml.ctx == null) {
			MyRichEditTextToHTml.ctx = context.getApplicationContext();
		}
		imageGetter = new MyRichEditTextImageGetter(context, this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				removing.clear();
				if (count > 0 && s instanceof Spanned) {
					for (MediaSpan m : ((Spanned) s).getSpans(start, start + count, MediaSpan.class)) {
						if (((Spanned) s).getSpanStart(m) >= start && ((Spanned) s).getSpanEnd(m) <= start + count) {
							removing.add(m);
						}
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (MediaSpan m : new ArrayList<MediaSpan>(removing)) {
					if (s.getSpanStart(m) < 0 && !hasMedia(s, m.path)) {
						onMediaDeleted(m);
					}
				}
				removing.clear();
				String html = getHtml();
				if (!html.equals(lastHtml)) {
					lastHtml = html;
					if (textChangeListener != null) {
						textChangeListener.onTextChanged();
					}
				}
			}
		});
	}

	private static boolean hasMedia(Spanned s, String path) {
		for (MediaSpan m : s.getSpans(0, s.length(), MediaSpan.class)) {
			if (m.path.equals(path)) {
				return true;
			}
		}
		return false;
	}

	private void onMediaDeleted(MediaSpan m) {
		if (richEditTextListener == null) {
			return;
		}
		if (m.kind == KIND_VOICE) {
			richEditTextListener.onDeleteOneRecord(m.path);
		} else if (m.kind == KIND_ATTACHMENT) {
			richEditTextListener.onDeleteOneAttachment(m.path);
		} else {
			richEditTextListener.onDeleteOnePicture(m.path);
		}
	}

	public void setRichEditTextListener(RichEditTextListener listener) {
		this.richEditTextListener = listener;
	}

	public void setTextChangeListener(TextChangeListener listener) {
		this.textChangeListener = listener;
	}

	/** The note's markup of the text. */
	public String getHtml() {
		return MyRichEditTextToHTml.toHtml(getText(), mediaIds);
	}

	public String getTextHTML() {
		return getHtml();
	}

	/**
	 * Shows the note's markup; handler gets {@link #MSG_CONTENT_LOADED} when it is shown. Loading
	 * is no change of the note.
	 */
	public void loadContent(Context ctx, String html, Handler handler) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		Matcher m = TOKEN.matcher(html == null ? "" : html);
		int pos = 0;
		while (m.find()) {
			sb.append(MyRichEditTextToHTml.unescape(html.substring(pos, m.start())));
			pos = m.end();
			String tag = m.group().toLowerCase();
			if (m.group(1) != null) {
				ArrayList<CheckItem> items = new ArrayList<CheckItem>();
				Matcher c = CHECKBOX.matcher(m.group(1));
				while (c.find()) {
					CheckItem item = new CheckItem();
					String value = attr(c.group(1), "value");
					item.text = MyRichEditTextToHTml.unescape(value == null ? "" : value);
					item.checked = c.group(1).contains("checked=\"checked\"") ? "checked" : "";
					items.add(item);
				}
				appendTodo(sb, items);
			} else if (m.group(2) != null) {
				String src = attr(m.group(3), "src");
				if (src == null) {
					continue;
				}
				String id = attr(m.group(3), "media_id");
				if (id != null) {
					mediaIds.put(src, id);
				}
				String name = m.group(2).trim().toLowerCase();
				int kind = name.equals("img") ? KIND_PICTURE : name.equals("source") ? KIND_VOICE : KIND_ATTACHMENT;
				appendMedia(sb, kind, src);
			} else if (tag.startsWith("<br") || tag.equals("</p>")) {
				sb.append("\n");
			}
		}
		if (html != null) {
			sb.append(MyRichEditTextToHTml.unescape(html.substring(pos)));
		}
		setText(sb);
		lastHtml = getHtml();
		if (handler != null) {
			handler.sendEmptyMessage(MSG_CONTENT_LOADED);
		}
	}

	public void setTextHTML(Context ctx, String html, Handler handler) {
		loadContent(ctx, html, handler);
	}

	private static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("(?:^|\\s)" + name + "=\"(.*?)\"").matcher(attrs);
		return m.find() ? m.group(1) : null;
	}

	/** Keeps the media id the server gave the file at path. */
	public void addOneMediaId(String path, String mediaId) {
		if (path != null && mediaId != null) {
			mediaIds.put(path, mediaId);
		}
	}

	/** Keeps the server address of the picture at path, drawn from while the file is not here. */
	public void registerImage(String path, String url) {
		if (path != null && url != null) {
			imageUrls.put(path, url);
		}
	}

	public void insertImage(String path, Context ctx) {
		insertMedia(KIND_PICTURE, path);
	}

	public void addOnePicture(String path, Context ctx) {
		insertMedia(KIND_PICTURE, path);
	}

	public void insertVoice(String path, String mediaId, Context ctx) {
		addOneMediaId(path, mediaId);
		insertMedia(KIND_VOICE, path);
	}

	public void addOneRecord(String path, String mediaId, Context ctx) {
		insertVoice(path, mediaId, ctx);
	}

	public void addOneAttachment(String path, String mediaId, Context ctx) {
		addOneMediaId(path, mediaId);
		insertMedia(KIND_ATTACHMENT, path);
	}

	/** Puts the to-do list on its own lines at the cursor. */
	public void insertTodoList(ArrayList<CheckItem> items) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendTodo(sb, items);
		insertAtCursor(sb);
	}

	/**
	 * The to-do list at the cursor (the one the dialog was opened on) gets the edited items; with
	 * none there, they are inserted.
	 */
	public void updateTodoList(SelectionDialog dialog, ArrayList<CheckItem> items) {
		Editable e = getText();
		int at = Math.max(getSelectionStart(), 0);
		TodoSpan[] spans = e.getSpans(at, at, TodoSpan.class);
		if (spans.length == 0) {
			insertTodoList(items);
			return;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendTodo(sb, items);
		int start = e.getSpanStart(spans[0]);
		int end = e.getSpanEnd(spans[0]);
		e.removeSpan(spans[0]);
		e.replace(start, end, sb);
	}

	/** Images are held by imageGetter; this redraws those in the range start..end. */
	public void invalidateImage(int start, int end) {
		for (MediaSpan m : getText().getSpans(start, end, MediaSpan.class)) {
			m.getDrawable().invalidateSelf();
		}
		invalidate();
	}

	/** Lets the picture drawables go once the editor is done. */
	public void recycleImageBufferSpan() {
		for (MediaSpan m : getText().getSpans(0, length(), MediaSpan.class)) {
			m.getDrawable().setCallback(null);
		}
	}

	private void insertMedia(int kind, String path) {
		if (path == null) {
			return;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendMedia(sb, kind, path);
		insertAtCursor(sb);
	}

	/** Inserts on a line of its own at the cursor (at the end without one). */
	private void insertAtCursor(SpannableStringBuilder sb) {
		Editable e = getText();
		int at = getSelectionStart();
		if (at < 0 || at > e.length()) {
			at = e.length();
		}
		if (at > 0 && e.charAt(at - 1) != '\n') {
			sb.insert(0, "\n");
		}
		sb.append("\n");
		e.insert(at, sb);
		setSelection(Math.min(at + sb.length(), e.length()));
	}

	private void appendMedia(SpannableStringBuilder sb, int kind, String path) {
		Drawable d;
		if (kind == KIND_PICTURE) {
			String source = path;
			if (!new File(path.replace("file://", "")).exists() && imageUrls.containsKey(path)) {
				source = imageUrls.get(path);
			}
			d = imageGetter.getDrawable(source);
		} else {
			d = getResources().getDrawable(kind == KIND_VOICE ? R.drawable.file_audio : R.drawable.file_doc);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		int start = sb.length();
		sb.append("\uFFFC");
		sb.setSpan(new MediaSpan(d, kind, path), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private static void appendTodo(SpannableStringBuilder sb, ArrayList<CheckItem> items) {
		int start = sb.length();
		for (int i = 0; i < items.size(); i++) {
			CheckItem item = items.get(i);
			sb.append("checked".equals(item.checked) ? "\u2611 " : "\u2610 ").append(item.text);
			if (i < items.size() - 1) {
				sb.append("\n");
			}
		}
		if (sb.length() > start) {
			sb.setSpan(new TodoSpan(items), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * A tap on a voice plays it, on an attachment opens it, on a to-do item ticks or unticks it;
	 * elsewhere the keyboard is asked for.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
			int off = getOffsetForPosition(event.getX(), event.getY());
			Editable e = getText();
			MediaSpan media = null;
			for (MediaSpan m : e.getSpans(Math.max(off - 1, 0), Math.min(off + 1, e.length()), MediaSpan.class)) {
				if (e.getSpanStart(m) == off || e.getSpanStart(m) == off - 1) {
					media = m;
				}
			}
			TodoSpan[] todos = e.getSpans(off, off, TodoSpan.class);
			if (media != null && media.kind == KIND_VOICE) {
				if (richEditTextListener != null) {
					richEditTextListener.onPlayOneRecord(media.path);
				} else {
					playVoice(media.path);
				}
			} else if (media != null && media.kind == KIND_ATTACHMENT) {
				if (richEditTextListener != null) {
					richEditTextListener.onViewOneAttachment(media.path);
				}
			} else if (todos.length > 0) {
				toggleTodo(e, todos[0], off);
			} else if (richEditTextListener != null) {
				richEditTextListener.onShowSoft();
			}
		}
		return super.onTouchEvent(event);
	}

	/** Ticks or unticks the item on the line of offset off. */
	void toggleTodo(Editable e, TodoSpan span, int off) {
		int start = e.getSpanStart(span);
		int line = 0;
		for (int i = start; i < off && i < e.length(); i++) {
			if (e.charAt(i) == '\n') {
				line++;
			}
		}
		if (line >= span.items.size()) {
			return;
		}
		CheckItem item = span.items.get(line);
		item.checked = "checked".equals(item.checked) ? "" : "checked";
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendTodo(sb, span.items);
		int end = e.getSpanEnd(span);
		e.removeSpan(span);
		e.replace(start, end, sb);
	}

	private void playVoice(String path) {
		try {
			mediaHelper.reset();
			mediaHelper.setDataSource(path);
			mediaHelper.prepare();
			mediaHelper.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
