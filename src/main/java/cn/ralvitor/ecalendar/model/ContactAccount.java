package cn.ralvitor.ecalendar.model;

/**
 * An account of the contact book linked to the signed-in user, as the account manager screen holds it.
 */
public class ContactAccount {
}
