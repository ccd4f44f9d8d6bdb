package cn.ralvitor.ecalendar.ui.contact;

/**
 * What InviteContactListAdapter's owner may be told; its only caller passes none.
 */
interface ContactListCallback {
}
