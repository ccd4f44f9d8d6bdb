/*
 * Holds three integer resource IDs, 0x7f0c0000 to 0x7f0c0002, which Resources.getInteger turns
 * into the stored values.
 */
package im.ecloud.ecalendar;

public final class R$integer {
    public static final int date_year_view_num_columns = 0x7f0c0000;
    public static final int google_play_services_version = 0x7f0c0001;
    public static final int personal_info_value_max = 0x7f0c0002;

    public R$integer() {
    }
}
