/*
 * Implements the broker request interface by forwarding each call, with its activity and request
 * untouched, to one static InterfaceBrokerManager method and returning that method's KGResult as
 * is. The target is chosen by the kind fixed in the constructor. Kinds 0 through 28 each map to a
 * different method, and every other value, including negatives and anything above 28, falls to R.
 * Because each instance stands for a single target, one class can supply many distinct
 * InterfaceBroker objects. None of these targets overlap with those of SecondaryRequestRouter.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;

// Dispatches a broker request to the InterfaceBrokerManager handler selected by kind.
public final class InterfaceRequestRouter implements InterfaceBrokerHandler.InterfaceBroker
{
    /**
     * kind is final, so an instance's target never changes after construction.
     */
    public final int kind;

    public InterfaceRequestRouter(int i) {
        this.kind = i;
    }

    @Override // com.teltarix.broker.InterfaceBrokerHandler.InterfaceBroker
    public final KGResult request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        switch (this.kind) {
            case 0:
                return InterfaceBrokerManager.i(activity, request);
            case 1:
                return InterfaceBrokerManager.k(activity, request);
            case 2:
                return InterfaceBrokerManager.m(activity, request);
            case 3:
                return InterfaceBrokerManager.a(activity, request);
            case 4:
                return InterfaceBrokerManager.P(activity, request);
            case 5:
                return InterfaceBrokerManager.z(activity, request);
            case 6:
                return InterfaceBrokerManager.f0(activity, request);
            case 7:
                return InterfaceBrokerManager.o(activity, request);
            case 8:
                return InterfaceBrokerManager.a0(activity, request);
            case 9:
                return InterfaceBrokerManager.t(activity, request);
            case 10:
                return InterfaceBrokerManager.S(activity, request);
            case 11:
                return InterfaceBrokerManager.W(activity, request);
            case 12:
                return InterfaceBrokerManager.Q(activity, request);
            case 13:
                return InterfaceBrokerManager.e(activity, request);
            case 14:
                return InterfaceBrokerManager.Z(activity, request);
            case 15:
                return InterfaceBrokerManager.C0(activity, request);
            case 16:
                return InterfaceBrokerManager.F0(activity, request);
            case 17:
                return InterfaceBrokerManager.r0(activity, request);
            case 18:
                return InterfaceBrokerManager.L0(activity, request);
            case 19:
                return InterfaceBrokerManager.U(activity, request);
            case 20:
                return InterfaceBrokerManager.m0(activity, request);
            case 21:
                return InterfaceBrokerManager.e0(activity, request);
            case 22:
                return InterfaceBrokerManager.b(activity, request);
            case 23:
                return InterfaceBrokerManager.v0(activity, request);
            case 24:
                return InterfaceBrokerManager.d0(activity, request);
            case 25:
                return InterfaceBrokerManager.x0(activity, request);
            case 26:
                return InterfaceBrokerManager.h0(activity, request);
            case 27:
                return InterfaceBrokerManager.y(activity, request);
            case 28:
                return InterfaceBrokerManager.K0(activity, request);
            // The fallback for every unlisted kind. For example, kind 29 or -1 both call R.
            default:
                return InterfaceBrokerManager.R(activity, request);
        }
    }
}
