package cn.ralvitor.ecalendar.ui.contact;

/**
 * The user's invite link once the server gave it, shared by the invite screens.
 */
final class InviteLinkHolder {
    static String inviteLink = "";
}
