package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.eloader.LoaderError;

/**
 * Receives the parsed reply of a request of {@link NetRequestManager}: onPreSuccess off the UI
 * thread, then onSuccess on it; onFail when the request or the parsing failed.
 */
public abstract class RequestCallback {

    public void onPreSuccess(RespStatusResultBean result) {
    }

    public abstract void onSuccess(RespStatusResultBean result);

    public abstract void onFail(LoaderError error);

    /** A reply arrived: runs onPreSuccess and onSuccess. */
    public void onResult(RespStatusResultBean result) {
        onPreSuccess(result);
        onSuccess(result);
    }
}
