/*
 * Adapts KGResultCallback so that each delivered result goes to one of 21 static
 * InterfaceBrokerManager methods chosen by kind. The result is passed together with the MutexLock
 * captured at construction. Kinds 0 to 19 map to distinct methods, and any other value goes to k0.
 */
package com.teltarix.broker;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.util.MutexLock;

public final class ResultCallbackRouter implements KGResultCallback
{
    /**
     * The same lock object is passed on every call. This class never locks, unlocks or reads the
     * lock itself; that is left entirely to the target method.
     */
    public final MutexLock lock;
    public final int kind;

    /**
     * Takes kind before the lock, the reverse of DialogButtonListener's constructor order.
     */
    public ResultCallbackRouter(int kind, MutexLock lock) {
        this.kind = kind;
        this.lock = lock;
    }

    @Override // com.teltarix.KGResultCallback
    public final void onResult(KGResult kGResult) {
        switch (this.kind) {
            case 0:
                InterfaceBrokerManager.j0(this.lock, kGResult);
                return;
            case 1:
                InterfaceBrokerManager.q(this.lock, kGResult);
                return;
            case 2:
                InterfaceBrokerManager.i0(this.lock, kGResult);
                return;
            case 3:
                InterfaceBrokerManager.D0(this.lock, kGResult);
                return;
            case 4:
                InterfaceBrokerManager.J(this.lock, kGResult);
                return;
            case 5:
                InterfaceBrokerManager.l0(this.lock, kGResult);
                return;
            case 6:
                InterfaceBrokerManager.E(this.lock, kGResult);
                return;
            case 7:
                InterfaceBrokerManager.I0(this.lock, kGResult);
                return;
            case 8:
                InterfaceBrokerManager.r(this.lock, kGResult);
                return;
            case 9:
                InterfaceBrokerManager.N(this.lock, kGResult);
                return;
            case 10:
                InterfaceBrokerManager.f(this.lock, kGResult);
                return;
            case 11:
                InterfaceBrokerManager.n(this.lock, kGResult);
                return;
            case 12:
                InterfaceBrokerManager.l(this.lock, kGResult);
                return;
            case 13:
                InterfaceBrokerManager.q0(this.lock, kGResult);
                return;
            case 14:
                InterfaceBrokerManager.O(this.lock, kGResult);
                return;
            case 15:
                InterfaceBrokerManager.o0(this.lock, kGResult);
                return;
            case 16:
                InterfaceBrokerManager.b0(this.lock, kGResult);
                return;
            case 17:
                InterfaceBrokerManager.V(this.lock, kGResult);
                return;
            case 18:
                InterfaceBrokerManager.p(this.lock, kGResult);
                return;
            case 19:
                InterfaceBrokerManager.C(this.lock, kGResult);
                return;
            // Catches every kind outside 0 to 19; for example, 20 and -1 both reach k0.
            default:
                InterfaceBrokerManager.k0(this.lock, kGResult);
                return;
        }
    }
}
