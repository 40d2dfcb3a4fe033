/*
 * Works like InterfaceRequestRouter, but over a disjoint set of InterfaceBrokerManager methods.
 * Kinds 0 to 13 each forward the activity and request to one static method and return its KGResult
 * untouched. Every other kind goes to E0.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;

public final class SecondaryRequestRouter implements InterfaceBrokerHandler.InterfaceBroker
{
    /**
     * Fixed at construction; it is the only state an instance has.
     */
    public final int kind;

    public SecondaryRequestRouter(int i) {
        this.kind = i;
    }

    @Override // com.teltarix.broker.InterfaceBrokerHandler.InterfaceBroker
    public final KGResult request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        switch (this.kind) {
            case 0:
                return InterfaceBrokerManager.t0(activity, request);
            case 1:
                return InterfaceBrokerManager.x(activity, request);
            case 2:
                return InterfaceBrokerManager.J0(activity, request);
            case 3:
                return InterfaceBrokerManager.u0(activity, request);
            case 4:
                return InterfaceBrokerManager.H0(activity, request);
            case 5:
                return InterfaceBrokerManager.I(activity, request);
            case 6:
                return InterfaceBrokerManager.K(activity, request);
            case 7:
                return InterfaceBrokerManager.G(activity, request);
            case 8:
                return InterfaceBrokerManager.A(activity, request);
            case 9:
                return InterfaceBrokerManager.L(activity, request);
            case 10:
                return InterfaceBrokerManager.z0(activity, request);
            case 11:
                return InterfaceBrokerManager.H(activity, request);
            case 12:
                return InterfaceBrokerManager.v(activity, request);
            case 13:
                return InterfaceBrokerManager.D(activity, request);
            // Any kind above 13 or below 0 ends up here, so kind 14 and kind 99 both call E0.
            default:
                return InterfaceBrokerManager.E0(activity, request);
        }
    }
}
