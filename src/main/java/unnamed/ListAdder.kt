/*
 * Appends each string the callback receives onto the caller-supplied list, in arrival order.
 */
package unnamed

class ListAdder(private val result: ArrayList<String>) : Callback<String> {
    override fun invoke(it: String) {
        result.add(it)
    }
}
