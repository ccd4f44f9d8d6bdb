package cn.ralvitor.ecalendar.common;

/** A helper a screen keeps a field of (LifeDetailsActivity); it has no members the code calls. */
public class DisplayHelper {
}
