package cn.ralvitor.ecalendar.data.model;

/** A model a screen keeps a field of (LifeDetailsActivity); it has no members the code calls. */
public class DataModel {
}
