package cn.ralvitor.ecalendar.bean.gson;

/**
 * A failed answer of the remark list request (status 2001: the event was deleted).
 */
public class RemarkListDateSource extends RespStatusResultBean {
}
