package cn.ralvitor.ecalendar.group;

/**
 * A third-party calendar service that an account can be added for.
 */
final class ThirdCalendarItem {
    String name = "";
    String image = "";
    /** Service key sent with the account. */
    String service = "";
    String type = "";
}
