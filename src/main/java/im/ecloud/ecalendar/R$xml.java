/*
 * Holds one int ID per named XML resource, so code can refer to these resources by constant. The
 * ten values run consecutively from 2131034112 to 2131034121, in alphabetical order of name.
 */
package im.ecloud.ecalendar;

public final class R$xml {
   public static final int widget_monthwidget4x4_provider = 2131034112;
   public static final int widget_myday4x4_provider = 2131034113;
   public static final int widget_note_2x2 = 2131034114;
   public static final int widget_notebook4x4_provider = 2131034115;
   public static final int widget_provider_1x1 = 2131034116;
   public static final int widget_todo4x3_provider = 2131034117;
   public static final int widget_weather_provider = 2131034118;
   public static final int widget_weather_provider4x2 = 2131034119;
   public static final int widget_weather_provider_5x2_provider = 2131034120;
   public static final int widget_weathertrendwidget4x4_provider = 2131034121;
}
