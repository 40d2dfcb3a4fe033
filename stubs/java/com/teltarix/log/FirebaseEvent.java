// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (FirebaseEvent).
package com.teltarix.log;

import com.teltarix.KGResult;
import com.teltarix.Logger;

/**
 * Stand-in for the Kakao Games SDK's FirebaseEvent (com.teltarix.log.FirebaseEvent). Firebase
 * Analytics is not part of this build: the event (API, duration name, outcome) goes to the log.
 */
public final class FirebaseEvent {
    private final String className;
    private final String methodName;

    private FirebaseEvent(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public static FirebaseEvent getFirebaseEvent(String className, String methodName) {
        return new FirebaseEvent(className, methodName);
    }

    public void sendEvent(String name, KGResult<?> result) {
        Logger.i("FirebaseEvent", className + "." + methodName + " [" + name + "] "
                + (result == null ? "no result" : result.getCode()));
    }
}
