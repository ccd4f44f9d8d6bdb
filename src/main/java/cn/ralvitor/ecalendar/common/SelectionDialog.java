package cn.ralvitor.ecalendar.common;

/**
 * The part of a note (start and end in its text) that a check list edit replaces.
 */
public class SelectionDialog {
    public int start;
    public int end;
}
