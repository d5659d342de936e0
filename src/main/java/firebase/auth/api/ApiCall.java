/*
 * Pairs an operation name with the q7.m_2 method that carries it out.
 */
package firebase.auth.api;

public interface ApiCall<A extends com.google.android.gms.common.api.a_2.b_2, ResultT> {
    String getName();

    q7.m_2<A, ResultT> getMethod();
}
