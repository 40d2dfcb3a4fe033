/*
 * Declares an interceptor over OkHttp requests and responses. Its Chain exposes the current
 * request and proceeds with a request, which may be changed. The companion wraps a lambda as an
 * Interceptor.
 */
package app.http

import okhttp3.Request
import okhttp3.Response

interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {

        fun request(): Request
        fun proceed(request: Request): Response
    }

    companion object {

        inline fun _deprecated_Interceptor(crossinline block: (Chain) -> Response): Interceptor =
            object : Interceptor {

                override fun intercept(chain: Chain): Response = block(chain)
            }
    }
}
