package cn.ralvitor.ecalendar.bean;

/**
 * The account being registered on the register screen.
 */
public class AccountInfo {
}
