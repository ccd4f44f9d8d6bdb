package im.ecloud.ecalendar;

public final class R {
}
