package gardavex.net;

/**
 * Result of one step of the join: an error code (0 means success) and its data.
 */
public interface AsyncHandler {
    /**
     * The data is typed Object, so the receiver must cast it; check errorcode before using it.
     */
    void onComplete(int errorcode, Object jsonobjObject);
}
