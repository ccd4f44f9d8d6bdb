package cn.ralvitor.ecalendar.tools.search;

/** Told by SearchBarView when the user leaves the search. */
public interface SearchResultCallback {
    void onSearchClosed(boolean cleared);
}
