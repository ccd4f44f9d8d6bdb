package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

/** The picture of a note row: shows the note's pictures, the first one first. */
final class NoteImageClickListener implements View.OnClickListener {
    final NoteItemBinder binder;
    final NoteBean note;
    final Context context;

    NoteImageClickListener(NoteItemBinder binder, NoteBean note, Context context) {
        this.binder = binder;
        this.note = note;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (note.pictures == null || note.pictures.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImageViewer.class);
        intent.putExtra("pic_paths", note.pictures.toArray(new String[note.pictures.size()]));
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }
}
