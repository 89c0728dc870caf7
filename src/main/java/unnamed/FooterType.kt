/*
 * Footer kinds with integer ids; the first two both report id 1.
 */
package unnamed

enum class FooterType(val footerType: Int) {
    DEFAULT_FOOTER(1),
    MORE_RESULT_FOOTER(1),
    SEARCH_MORE_FOOTER(2);

    fun getId(): Int {
        return footerType
    }
}
