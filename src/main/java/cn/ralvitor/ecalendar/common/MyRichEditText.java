package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.ralvitor.ecalendar.model.CheckItem;

/**
 * The note editor. Its text is kept as HTML: pictures as &lt;img src&gt;, recordings and other
 * attachments as links ("record:" and "file:" addresses), and check lists as
 * &lt;inputs&gt;&lt;input type="checkbox" [checked="checked"] value="..."/&gt;&lt;/inputs&gt;. In the
 * editor a check item is a line starting with ☐ or ☑.
 */
public class MyRichEditText extends EditText {
    /** Told when the user deleted a picture from the text (and of the note's other media). */
    public interface RichEditTextListener {
        void onDeleteOnePicture(String picture);

        void onDeleteOneRecord(String path);

        void onPlayOneRecord(String path);

        void onShowSoft();

        void onDeleteOneAttachment(String path);

        void onViewOneAttachment(String path);
    }

    /** Plays the note's recordings. */
    public static class MediaHelper {
        private MediaPlayer player;

        public void play(String path) {
            release();
            try {
                player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
                player.start();
            } catch (Exception e) {
                release();
            }
        }

        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    private static final String UNCHECKED = "☐ ";
    private static final String CHECKED = "☑ ";

    public MyRichEditTextImageGetter imageGetter;
    public final MediaHelper mediaHelper = new MediaHelper();
    /** Server addresses of local pictures, and media ids of local files. */
    private final HashMap<String, String> imageUrls = new HashMap<String, String>();
    private final HashMap<String, String> mediaIds = new HashMap<String, String>();
    private RichEditTextListener richListener;
    private TextChangeListener textChangeListener;
    private final ArrayList<String> pictures = new ArrayList<String>();

    public MyRichEditText(Context context) {
        this(context, null);
    }

    public MyRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        MyRichEditTextToHTml.ctx = context.getApplicationContext();
        imageGetter = new MyRichEditTextImageGetter(context, this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkDeletedPictures(s);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged();
                }
            }
        });
    }

    public void setRichEditTextListener(RichEditTextListener listener) {
        richListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    private void checkDeletedPictures(Editable s) {
        ArrayList<String> now = new ArrayList<String>();
        for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
            now.add(span.getSource());
        }
        for (String p : new ArrayList<String>(pictures)) {
            if (!now.contains(p)) {
                pictures.remove(p);
                if (richListener != null) {
                    richListener.onDeleteOnePicture(p);
                }
            }
        }
        for (String p : now) {
            if (!pictures.contains(p)) {
                pictures.add(p);
            }
        }
    }

    /** The text as HTML (see the class comment). */
    public CharSequence getHtml() {
        return toHtml(getText());
    }

    static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        String[] lines = text.toString().split("\n", -1);
        int pos = 0;
        boolean inList = false;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            boolean checked = line.startsWith(CHECKED);
            boolean item = checked || line.startsWith(UNCHECKED);
            if (item) {
                if (!inList) {
                    out.append("<inputs>");
                    inList = true;
                }
                out.append("<input type=\"checkbox\" ").append(checked ? "checked=\"checked\" " : "").append("value=\"")
                        .append(TextUtilsHolder.escape(line.substring(2))).append("\"/>");
            } else {
                if (inList) {
                    out.append("</inputs>");
                    inList = false;
                }
                Spanned part = (Spanned) text.subSequence(pos, pos + line.length());
                String html = Html.toHtml(part).trim();
                // Html.toHtml wraps each paragraph; keep the inner text.
                html = html.replaceAll("^<p[^>]*>", "").replaceAll("</p>$", "");
                out.append(html);
                if (i < lines.length - 1) {
                    out.append("<br>");
                }
            }
            pos += line.length() + 1;
        }
        if (inList) {
            out.append("</inputs>");
        }
        return out.toString();
    }

    /** Shows the HTML of a note; pictures load through the image getter. */
    public void setTextHTML(Context context, String html, Handler handler) {
        setText(fromHtml(html));
        setSelection(getText().length());
        // 15: the note's text is shown (the callers hide their loading bar).
        if (handler != null) {
            handler.sendEmptyMessage(15);
        }
    }

    Spanned fromHtml(String html) {
        return Html.fromHtml(checkListLines(html), imageGetter, null);
    }

    /** The HTML with each check list as lines starting with ☐ or ☑ (as the editor and the note detail show it). */
    public static String checkListLines(String html) {
        if (html == null) {
            html = "";
        }
        Matcher blocks = Pattern.compile("<inputs>(.*?)</inputs>", Pattern.DOTALL).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (blocks.find()) {
            StringBuilder lines = new StringBuilder();
            Matcher items = Pattern.compile("<input ([^>]*?)/?>").matcher(blocks.group(1));
            while (items.find()) {
                String attrs = items.group(1);
                Matcher v = Pattern.compile("value=\"(.*?)\"").matcher(attrs);
                String value = v.find() ? v.group(1) : "";
                lines.append(attrs.contains("checked=\"checked\"") ? CHECKED : UNCHECKED).append(value).append("<br>");
            }
            blocks.appendReplacement(sb, Matcher.quoteReplacement(lines.toString()));
        }
        blocks.appendTail(sb);
        return sb.toString();
    }

    /** Inserts a picture at the cursor. */
    public void insertImage(String path, Context context) {
        insertHtml("<img src=\"" + path + "\">");
    }

    /** Notes the server address of a local picture. */
    public void registerImage(String path, String url) {
        imageUrls.put(path, url);
    }

    /** Notes the media id of a local file. */
    public void addOneMediaId(String path, String mediaId) {
        mediaIds.put(path, mediaId);
    }

    /** Inserts a recording at the cursor. */
    public void insertVoice(String path, String name, Context context) {
        insertHtml("<a href=\"record:" + path + "\">" + TextUtilsHolder.escape(name.length() > 0 ? name : "♪")
                + "</a>");
    }

    /** Inserts another attachment at the cursor. */
    public void addOneAttachment(String path, String name, Context context) {
        String label = name.length() > 0 ? name : path.substring(path.lastIndexOf('/') + 1);
        insertHtml("<a href=\"file:" + path + "\">" + TextUtilsHolder.escape(label) + "</a>");
    }

    private void insertHtml(String html) {
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, Html.fromHtml(html, imageGetter, null));
    }

    /** Inserts a check list (CheckItem: checked "checked" or "", text) at the cursor, one line each. */
    public void insertTodoList(ArrayList items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            CheckItem item = (CheckItem) o;
            sb.append("checked".equals(item.checked) ? CHECKED : UNCHECKED).append(item.text).append('\n');
        }
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, sb.toString());
    }

    /** Replaces the check list the selection covers with the items. */
    public void updateTodoList(SelectionDialog selection, ArrayList items) {
        getText().delete(Math.max(0, selection.start), Math.min(getText().length(), selection.end));
        setSelection(Math.max(0, Math.min(selection.start, getText().length())));
        insertTodoList(items);
    }

    /** Redraws the pictures of the range. */
    public void invalidateImage(int start, int end) {
        invalidate();
    }

    /** Frees the decoded pictures. */
    public void recycleImageBufferSpan() {
        imageGetter.cleanCache();
    }

    /** Escapes text for an HTML attribute or element. */
    static final class TextUtilsHolder {
        static String escape(String s) {
            return android.text.TextUtils.htmlEncode(s == null ? "" : s);
        }
    }
}
