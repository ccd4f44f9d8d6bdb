package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to an update of a shared event's extra data.
 */
public class ExtendUpdateResultBean extends RespStatusResultBean {
}
