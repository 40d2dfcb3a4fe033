// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGResult).
package com.teltarix;

import com.teltarix.server.KeyBaseResult;

import java.util.Map;

/**
 * Stand-in for the Kakao Games SDK's KGResult (com.teltarix.KGResult): the code (200 = success),
 * description and content of an SDK call.
 */
public class KGResult<T> extends KeyBaseResult<T> {
    private static final long serialVersionUID = 1L;

    private KGResult(int code, String description, T content) {
        super(code, description, content);
    }

    private KGResult(Map<String, ?> map) {
        super(map);
    }

    public static <T> KGResult<T> getSuccessResult() {
        return new KGResult<>(200, describe(200), null);
    }

    public static <T> KGResult<T> getSuccessResult(T content) {
        return new KGResult<>(200, describe(200), content);
    }

    public static <T> KGResult<T> getResult(int code) {
        return new KGResult<>(code, describe(code), null);
    }

    public static <T> KGResult<T> getResult(int code, String description) {
        return new KGResult<>(code, description, null);
    }

    /** A copy of another result (code, description and content). */
    public static <T> KGResult<T> getResult(KeyBaseResult<?> other) {
        if (other == null) {
            return getResult(9999, "result is null");
        }
        return new KGResult<>(other);
    }

    /** A result rebuilt from its map form (e.g. a parsed JSON result). */
    public static <T> KGResult<T> getResult(Map<String, ?> map) {
        if (map == null) {
            return getResult(9999, "result is null");
        }
        return new KGResult<>(map);
    }

    private static String describe(int code) {
        switch (code) {
            case 200: return "Success";
            case 1001: return "Not initialized";
            case 3002: return "Not authorized";
            case 4000: return "Invalid parameter";
            case 4001: return "Client error";
            case 4002: return "Not found";
            case 4004: return "Not found";
            case 4011: return "Not registered";
            case 5001: return "Not supported";
            case 8001: return "Not allowed";
            case 9001: return "User canceled";
            default: return "Error " + code;
        }
    }
}
