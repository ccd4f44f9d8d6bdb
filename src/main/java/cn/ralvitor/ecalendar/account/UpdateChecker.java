package cn.ralvitor.ecalendar.account;

/**
 * Checks for a newer version of the app. The settings screen holds one; the check itself runs
 * through the update package.
 */
public class UpdateChecker {
}
