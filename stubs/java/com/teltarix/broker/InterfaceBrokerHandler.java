// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (InterfaceBrokerHandler).
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's InterfaceBrokerHandler (com.teltarix.broker.InterfaceBrokerHandler):
 * the table of broker URIs ("Zinny://Protection.isAllowedAccess" ...) and their handlers, through
 * which a game engine calls SDK functions by name.
 */
public final class InterfaceBrokerHandler {
    public interface InterfaceBroker {
        KGResult request(Activity activity, InterfaceRequest request);
    }

    public static final class InterfaceRequest {
        private final String uri;
        private final Map<String, Object> parameters;

        public InterfaceRequest(String uri, Map<String, Object> parameters) {
            this.uri = uri;
            this.parameters = parameters == null ? new HashMap<String, Object>() : parameters;
        }

        public String getUri() {
            return uri;
        }

        public Object getParameter(String key) {
            return parameters.get(key);
        }
    }

    private static final Map<String, InterfaceBroker> brokers = new HashMap<>();

    private InterfaceBrokerHandler() {}

    public static synchronized void registerInterfaceBroker(String uri, InterfaceBroker broker) {
        brokers.put(uri, broker);
    }

    /**
     * Runs the handler registered for the request's URI (blocking; off the UI thread). 4004 when
     * none is registered, 4001 when the handler throws.
     */
    public static KGResult request(Activity activity, InterfaceRequest request) {
        InterfaceBroker broker;
        synchronized (InterfaceBrokerHandler.class) {
            broker = brokers.get(request.getUri());
        }
        if (broker == null) {
            return KGResult.getResult(4004, "No interface broker for " + request.getUri());
        }
        try {
            return broker.request(activity, request);
        } catch (Exception e) {
            Logger.e("InterfaceBrokerHandler", e.toString(), e);
            return KGResult.getResult(4001, e.toString());
        }
    }
}
