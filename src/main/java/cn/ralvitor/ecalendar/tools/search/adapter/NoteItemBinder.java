/*
 * Binds a note search result row: a title line chosen from the note text or an attachment-type
 * label, the note title as secondary text, a thumbnail of the first picture with a count badge,
 * voice markers and the note's date and time. getView casts the event to NoteBean and uses
 * getTypeText to decide what goes in the title line. Widgets are cached in a NoteItemHolder kept
 * as the view tag and in the noteHolder field, which points at the row last bound.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

public final class NoteItemBinder extends ItemBinder {
    private NoteItemHolder noteHolder;

    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        NoteBean note = (NoteBean) event;
        if (view == null) {
            noteHolder = new NoteItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.notebook_item, null);
            noteHolder.titleText = (TextView) view.findViewById(R.id.note_title_text);
            noteHolder.contentText = (TextView) view.findViewById(R.id.item_content_text);
            noteHolder.imageView = (ETNetworkImageView) view.findViewById(R.id.note_image);
            noteHolder.countText = (TextView) view.findViewById(R.id.note_count_text);
            noteHolder.countLayout = (LinearLayout) view.findViewById(R.id.note_count_layout);
            noteHolder.imageLayout = (FrameLayout) view.findViewById(R.id.note_image_layout);
            noteHolder.timeText = (TextView) view.findViewById(R.id.note_time_text);
            noteHolder.voiceLayout = (RelativeLayout) view.findViewById(R.id.note_voice_layout);
            noteHolder.voiceIcon = (ImageView) view.findViewById(R.id.note_voice_icon);
            view.setTag(noteHolder);
        } else {
            noteHolder = (NoteItemHolder) view.getTag();
        }
        // A new listener is attached on each bind so that an image click on a recycled row refers
        // to the note it now shows.
        noteHolder.imageLayout.setOnClickListener(new NoteImageClickListener(this, note, context));
        // When getTypeText is empty, the trimmed title fills the title line alone; otherwise the
        // type text goes on top and the trimmed title moves into the content line, which is hidden
        // when the title is blank.
        if (getTypeText(note).equals("")) {
            noteHolder.titleText.setText(note.title.trim());
            noteHolder.contentText.setVisibility(View.GONE);
        } else {
            noteHolder.titleText.setVisibility(View.VISIBLE);
            noteHolder.titleText.setText(getTypeText(note));
            if (note.title.trim().equals("")) {
                noteHolder.contentText.setVisibility(View.GONE);
            } else {
                noteHolder.contentText.setVisibility(View.VISIBLE);
                noteHolder.contentText.setText(note.title.trim());
            }
        }
        if (note.pictures != null && note.pictures.size() != 0) {
            int size = note.pictures.size();
            noteHolder.voiceIcon.setVisibility(View.GONE);
            // The count badge is hidden only for a single picture with no voices. Example: three
            // pictures show 3, and one picture plus a voice shows 1.
            if (size == 1 && (note.voices == null || note.voices.size() == 0)) {
                noteHolder.countLayout.setVisibility(View.GONE);
            } else {
                noteHolder.countLayout.setVisibility(View.VISIBLE);
                noteHolder.countText.setText(String.valueOf(size));
            }
            // Only the first picture is loaded as the thumbnail; an empty first URL hides the
            // whole image area even when more pictures exist.
            String url = note.pictures.get(0);
            if (TextUtils.isEmpty(url)) {
                noteHolder.imageLayout.setVisibility(View.GONE);
            } else {
                noteHolder.imageLayout.setVisibility(View.VISIBLE);
                noteHolder.imageView.loadImage(url, -1);
            }
            if (note.voices != null && note.voices.size() != 0) {
                noteHolder.voiceLayout.setVisibility(View.VISIBLE);
            } else {
                noteHolder.voiceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            noteHolder.imageLayout.setVisibility(View.GONE);
            // Without pictures, the voice icon marks a note that has voices.
            if (note.voices != null && note.voices.size() != 0) {
                noteHolder.voiceIcon.setVisibility(View.VISIBLE);
            } else {
                noteHolder.voiceIcon.setVisibility(View.GONE);
            }
        }
        TextView timeText = noteHolder.timeText;
        int year = note.sYear;
        int month = note.sMonth;
        int date = note.sDate;
        int hour = note.sHour;
        int minute = note.sMinute;
        // Shows the formatted date, a space, then the hour and minute from formatTime.
        timeText.setText(CalendarUtils.formatDate(year, month, date, note.isNormal) + " " + CalendarUtils.formatTime(hour, minute));
        return view;
    }

    // Uses the note text, or a label when the note holds only one kind of attachment
    private static String getTypeText(NoteBean note) {
        // Null lists count as zero, so every count below is at least 0.
        int linkCount = 0;
        int pictureCount;
        if (note.pictures == null) {
            pictureCount = 0;
        } else {
            pictureCount = note.pictures.size();
        }
        int voiceCount;
        if (note.voices == null) {
            voiceCount = 0;
        } else {
            voiceCount = note.voices.size();
        }
        int attachmentCount;
        if (note.attachments == null) {
            attachmentCount = 0;
        } else {
            attachmentCount = note.attachments.size();
        }
        if (note.links != null) {
            linkCount = note.links.size();
        }
        // Non-empty note text always wins. Otherwise a label is returned only when exactly one
        // kind of content is present: pictures only, voices only, links only or attachments only.
        // Example: empty text with 2 pictures and nothing else gives the picture label, while 2
        // pictures and 1 voice give the empty string.
        return TextUtils.isEmpty(note.note)
                ? voiceCount <= 0 && pictureCount > 0 && linkCount <= 0 && attachmentCount <= 0 ? ApplicationManager.context.getString(R.string.note_tag_picture)
                : voiceCount > 0 && pictureCount <= 0 && linkCount <= 0 && attachmentCount <= 0 ? ApplicationManager.context.getString(R.string.note_tag_voice)
                : linkCount > 0 && pictureCount <= 0 && voiceCount <= 0 && attachmentCount <= 0 ? ApplicationManager.context.getString(R.string.note_tag_link)
                : linkCount <= 0 && pictureCount <= 0 && voiceCount <= 0 && attachmentCount > 0 ? ApplicationManager.context.getString(R.string.note_tag_attachment) : "" : note.note;
    }
}
