package cn.ralvitor.ecalendar.group;

/**
 * Told of the page item picked in GroupSetupDrawerView and of a switch between grid and list.
 */
interface OnSelectedListener {
    void onItemSelected(int index);

    void onModeChanged(boolean gridMode);
}
