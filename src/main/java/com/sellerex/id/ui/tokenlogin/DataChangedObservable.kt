/*
 * Observable that marks itself changed before notifying, so every notifyObservers call reaches
 * observers.
 */
package com.sellerex.id.ui.tokenlogin

import java.util.Observable

class DataChangedObservable : Observable() {
    override fun notifyObservers() {
        setChanged()
        super.notifyObservers()
    }
}
