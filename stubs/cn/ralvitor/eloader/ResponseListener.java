// Stand-in for the maker's loader library (cn.ralvitor.eloader, not served by any registry).
package cn.ralvitor.eloader;

/** Told the parsed result of a finished request. */
public interface ResponseListener {

    void onResult(Object data);
}
