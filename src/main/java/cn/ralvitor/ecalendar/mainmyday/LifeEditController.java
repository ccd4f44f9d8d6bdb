package cn.ralvitor.ecalendar.mainmyday;

/** Whether a row of LifeManageActivity is being edited (its switch shown). */
final class LifeEditController {
    final LifeManageActivity activity;
    boolean active;

    LifeEditController(LifeManageActivity activity) {
        this.activity = activity;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
