package cn.ralvitor.ecalendar.mainmyday;

/** Posted when LifeManageActivity closes after the shown groups changed; the lists reload. */
public class LifeChangedEvent {
}
