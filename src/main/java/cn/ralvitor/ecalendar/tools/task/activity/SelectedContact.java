package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * A recently used address of SelectContactActivity: the phone-book id and name, the address, and
 * its type (0 phone, 1 email).
 */
final class SelectedContact {
    final SelectContactActivity activity;
    String contactId = "";
    String name = "";
    String address = "";
    int type;

    SelectedContact(SelectContactActivity activity) {
        this.activity = activity;
    }
}
