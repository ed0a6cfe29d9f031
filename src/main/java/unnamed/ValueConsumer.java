package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the values of a stream, whatever their type.
 */
public interface ValueConsumer extends Consumer<Object> {
}
