/*
 * An immutable pair of a SUCCESS or FAIL code and a message; CheckStandHelper leaves the message
 * null on success.
 */
package unnamed;

/**
 * Outcome of handing a payment to the wallet checkstand.
 */
public class CheckStandResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private final int result;
    private final String message;

    public CheckStandResult(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
