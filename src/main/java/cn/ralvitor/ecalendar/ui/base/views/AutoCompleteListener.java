package cn.ralvitor.ecalendar.ui.base.views;

/**
 * Told the text of an {@link EmailAutoCompleteTextView} after each change.
 */
public interface AutoCompleteListener {
    void afterTextChanged(String content);
}
