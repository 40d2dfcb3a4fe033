package com.sellerex.titan;

import java.lang.reflect.Method;

/**
 * Calls into optional parts of the shell (Kakao, ...) by name, so a build without them still runs.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Returns the method's result, or null when the class or a method with exactly these parameter
     * types is missing or the call throws.
     */
    public static Object callStaticMethod(String className, String methodName, Object[] args, Class[] parameterTypes) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            return method.invoke(null, args);
        } catch (Exception e) {
            GameApp.debuggerException(e);
            return null;
        }
    }
}
