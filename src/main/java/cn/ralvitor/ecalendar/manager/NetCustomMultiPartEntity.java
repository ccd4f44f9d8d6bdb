package cn.ralvitor.ecalendar.manager;

/**
 * Progress of a multipart upload.
 */
public class NetCustomMultiPartEntity {
    /** Told how many bytes of the total have been sent. */
    public interface ProgressListener {
        void transferred(long num, long total);
    }
}
