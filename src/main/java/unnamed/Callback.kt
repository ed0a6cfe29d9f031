package unnamed

/**
 * A one-value callback: the receiver of each item that a producer hands on.
 */
interface Callback<T> {
    fun invoke(it: T)
}
