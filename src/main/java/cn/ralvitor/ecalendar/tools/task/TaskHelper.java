package cn.ralvitor.ecalendar.tools.task;

/** A helper a screen keeps a field of (LifeDetailsActivity); it has no members the code calls. */
public class TaskHelper {
}
