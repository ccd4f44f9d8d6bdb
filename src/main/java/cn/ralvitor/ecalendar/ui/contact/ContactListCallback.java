package cn.ralvitor.ecalendar.ui.contact;

/**
 * What ContactListAdapter3's owner may be told; its only caller passes none.
 */
interface ContactListCallback {
}
