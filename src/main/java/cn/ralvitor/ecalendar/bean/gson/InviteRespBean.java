package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to an invite or quit request of a shared event.
 */
public class InviteRespBean extends RespStatusResultBean {
}
