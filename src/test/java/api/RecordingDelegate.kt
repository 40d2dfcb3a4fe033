package api

import android.app.Activity
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellIdDelegate
import java.lang.reflect.Proxy

/**
 * The host's part for the tests: a SupercellIdDelegate that hands out the given configuration and
 * activity, answers every other call with null/false/empty, and reports each call to onCall.
 */
internal fun recordingDelegate(
    config: IdConfiguration,
    activity: Activity? = null,
    onCall: (String, List<Any?>) -> Unit = { _, _ -> }
): SupercellIdDelegate = Proxy.newProxyInstance(
    SupercellIdDelegate::class.java.classLoader, arrayOf(SupercellIdDelegate::class.java)
) { _, method, args ->
    onCall(method.name, args?.toList() ?: emptyList())
    when {
        method.name == "getConfig" -> config
        method.name == "presentingActivity" -> activity
        method.returnType == java.lang.Boolean.TYPE -> false
        method.returnType.isArray -> java.lang.reflect.Array.newInstance(method.returnType.componentType, 0)
        else -> null
    }
} as SupercellIdDelegate
