// Stand-in for the maker's loader library (cn.ralvitor.eloader, not served by any registry).
package cn.ralvitor.eloader;

/** Why a request or a load failed: a code (an HTTP status, or -1 when none came) and a message. */
public class LoaderError extends Exception {
    private final int code;

    public LoaderError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LoaderError(Throwable cause) {
        super(cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
