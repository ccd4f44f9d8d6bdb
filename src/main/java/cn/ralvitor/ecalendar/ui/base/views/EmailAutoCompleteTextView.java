package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * An e-mail field that offers the common mail domains once "@" or a name is typed, and tells a
 * listener the text after each change.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher {
    /** Told the text after each change. */
    public interface AutoCompleteAfterTextChange extends AutoCompleteListener {
    }

    private static final String[] DOMAINS = {"@qq.com", "@163.com", "@126.com", "@gmail.com", "@sina.com",
            "@hotmail.com", "@yahoo.com", "@outlook.com", "@sohu.com", "@139.com"};

    private AutoCompleteListener listener;
    private boolean watching = false;

    public EmailAutoCompleteTextView(Context context) {
        super(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts offering domains as the user types. */
    public void init() {
        setThreshold(1);
        setTextChangedListener();
    }

    public void initAutoComplete() {
        init();
    }

    public void initDropDown() {
        init();
    }

    public void initSuggestions() {
        init();
    }

    public void loadHistory() {
        init();
    }

    public void setAutoCompleteAfterTextChange(AutoCompleteListener listener) {
        this.listener = listener;
    }

    public void setAutoCompleteListener(AutoCompleteListener listener) {
        this.listener = listener;
    }

    public void setInputListener(AutoCompleteListener listener) {
        this.listener = listener;
    }

    public void setSuggestionListener(AutoCompleteListener listener) {
        this.listener = listener;
    }

    /** Watches the text again. */
    public void setTextChangedListener() {
        addTextChangedListener(this);
    }

    /** Stops watching the text. */
    public void removeTextChangedListener() {
        removeTextChangedListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher == this) {
            if (watching) {
                return;
            }
            watching = true;
        }
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watcher == this) {
            watching = false;
        }
        super.removeTextChangedListener(watcher);
    }

    public void onActivityPause() {
        dismissDropDown();
    }

    public void onActivityResume() {
        setTextChangedListener();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        ArrayList<String> suggestions = new ArrayList<String>();
        if (text.length() > 0) {
            int at = text.indexOf('@');
            String name = at < 0 ? text : text.substring(0, at);
            String typedDomain = at < 0 ? "" : text.substring(at);
            for (String d : DOMAINS) {
                if (d.startsWith(typedDomain) && !d.equals(typedDomain)) {
                    suggestions.add(name + d);
                }
            }
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        if (listener != null) {
            listener.afterTextChanged(text);
        }
    }
}
