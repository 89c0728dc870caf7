/*
 * Orders Mail items by cipherText counter; null counters sort first, and non-Mail items throw
 * ClassCastException.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail
import java.util.Comparator

class MailCounterComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Mail).cipherText?.counter, (o2 as Mail).cipherText?.counter);
    }
}
