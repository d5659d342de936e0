/*
 * Supplies the current thread's ThreadLocalRandom as the Random returned by c().
 */
package random

import fh.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : a_2() {

    override fun c(): Random {
        return ThreadLocalRandom.current()
    }
}
