package cn.ralvitor.ecalendar.common;

/**
 * Choices made on the profile screen that other screens read.
 */
public class ProfileFlags {
    /** Whether the birthday being edited is a solar date. */
    public static boolean isSolarBirthday = true;
}
