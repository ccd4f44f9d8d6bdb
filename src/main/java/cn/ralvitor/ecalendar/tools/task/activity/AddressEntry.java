package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * One recent address of TaskAddressActivity: its history row id and text.
 */
final class AddressEntry {
    final TaskAddressActivity activity;
    int id;
    String address = "";

    AddressEntry(TaskAddressActivity activity) {
        this.activity = activity;
    }
}
