// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (InterfaceBrokerManager).
package com.teltarix.broker;

import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's InterfaceBrokerManager (com.teltarix.broker.InterfaceBrokerManager):
 * only the result callbacks ResultCallbackRouter calls (its kinds 0-20 under the names it uses).
 * A broker call that starts an asynchronous SDK call waits on a MutexLock; each of these hands the
 * SDK's result to that waiting call.
 */
public final class InterfaceBrokerManager {
    private InterfaceBrokerManager() {}

    @SuppressWarnings("unchecked")
    private static void release(MutexLock lock, KGResult result) {
        lock.setContent(result);
        lock.unlock();
    }

    public static void j0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void q(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void i0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void D0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void J(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void l0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void E(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void I0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void r(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void N(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void f(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void n(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void l(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void q0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void O(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void o0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void b0(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void V(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void p(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void C(MutexLock lock, KGResult result) {
        release(lock, result);
    }

    public static void k0(MutexLock lock, KGResult result) {
        release(lock, result);
    }
}
