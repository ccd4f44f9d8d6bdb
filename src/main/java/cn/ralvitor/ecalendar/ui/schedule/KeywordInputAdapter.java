/*
 * Editable list adapter: each row holds an EditText with one keyword and a delete icon, and typing
 * writes the text back into the shared keywords list at that row's index. Key presses and delete
 * taps go to KeywordKeyListener and KeywordDeleteListener, each built with this adapter and the
 * row position. The constructor's listener is stored in a package-visible field.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

public final class KeywordInputAdapter extends BaseAdapter {
    KeywordAdapterListener listener;
    private Context context;
    private ArrayList<String> keywords = new ArrayList();
    private ImageView deleteButton;
    /**
     * Points only at the EditText of the most recently built row.
     */
    public EditText editText;

    public KeywordInputAdapter(Context context, ArrayList<String> keywords, KeywordAdapterListener adapterListener) {
        this.context = context;
        this.keywords = keywords;
        this.listener = adapterListener;
    }

    @Override
    public final int getCount() {
        return this.keywords.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so a recycled EditText
        // never gets a second TextWatcher writing to another index.
        View view = LayoutInflater.from(this.context).inflate(R.layout.xiaomi_emoji_previous_items, null);
        this.editText = (EditText) view.findViewById(R.id.et_keyword);
        // The row shows its keyword, and what is typed goes back into the list.
        this.editText.setText(this.keywords.get(position));
        // The watcher is added after setText, so filling in the initial text does not trigger a
        // write-back.
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // position is fixed when the row is built. If the list shrinks before rows are
                // rebuilt, set on that index throws IndexOutOfBoundsException.
                keywords.set(position, s.toString());
            }
        });
        this.editText.setOnKeyListener(new KeywordKeyListener(this, position));
        this.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        this.deleteButton.setOnClickListener(new KeywordDeleteListener(this, position));
        return view;
    }
}
