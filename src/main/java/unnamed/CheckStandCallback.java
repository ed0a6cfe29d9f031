package unnamed;

/**
 * Receives the outcome of {@link CheckStandHelper#execute}.
 */
public interface CheckStandCallback {
    void resultCallback(CheckStandResult result);
}
