package unnamed;

/**
 * Names the handler of the identity card check reply: its class name is the tag sent with
 * CHECK_IDENTITY_CARD by the screens that check the ID number before a bound mobile change or a
 * pay password reset.
 */
public final class IdentityCheckHandler {

    private IdentityCheckHandler() {
    }
}
