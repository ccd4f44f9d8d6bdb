/*
 * Holds two raw-resource IDs, whose type byte 0x06 sets them apart from layouts.
 */
package im.ecloud.ecalendar;

public final class R$raw {
    public static final int gtm_analytics=0x7f060000;
    public static final int keep=0x7f060001;
}
