package cn.ralvitor.ecalendar.ui.schedule;

/**
 * Told which row of KeywordInputAdapter the user removed.
 */
public interface KeywordAdapterListener {
    void onKeywordDelete(int position);
}
