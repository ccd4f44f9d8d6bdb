package cn.ralvitor.ecalendar.common;

/**
 * Told when the text of a {@link MyRichEditText} changed.
 */
public interface TextChangeListener {
    void onTextChanged();
}
