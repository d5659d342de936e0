package ai

import wh.f0_2
import wh.w_2
import java.io.IOException

/**
 * Opens a connection to the target server and proceeds to the next interceptor.
 */
object a_2 : w_2 {
  @Throws(IOException::class)
  override fun a(chain: w_2.a_2): f0_2 {
    val realChain = chain as bi.g_2
    val call = realChain.b
    // Flags are read here and written below only under the call's lock.
    synchronized(call) {
      check(call.y) { "released" }
      check(!call.x)
      check(!call.w)
    }
    val exchangeFinder = call.s!!
    val client = call.C
    val codec = try {
      // The last argument is true for every request method except GET.
      exchangeFinder.a(realChain.g, realChain.h, realChain.i, client.N, client.s, realChain.f.c != "GET")
          .k(client, realChain)
    } catch (e: j_2) {
      // Failures are reported to the finder before rethrowing; a plain IOException is wrapped in
      // j_2.
      exchangeFinder.c(e.n)
      throw e
    } catch (e: IOException) {
      exchangeFinder.c(e)
      throw j_2(e)
    }
    val exchange = b_2(call, call.o, exchangeFinder, codec)
    call.v = exchange
    call.A = exchange
    synchronized(call) {
      call.w = true
      call.x = true
    }
    // Cancellation is checked only after the exchange is attached to the call.
    if (call.z) {
      throw IOException("Canceled")
    }
    // Copy of the chain that carries the new exchange; the other values keep their defaults.
    val connectedChain = bi.g_2.a(realChain, 0, exchange, null, 0, 0, 0, 61)
    return connectedChain.b(realChain.f)
  }
}
