/*
 * STARTS: main class of the starts (pom.xml profiles start-sdk, start-game): runs the
 * program's Robolectric class (SdkStart, GameStart) through JUnit, so Robolectric sets Android up.
 */
package starts

import kotlin.system.exitProcess
import org.junit.runner.JUnitCore
import org.junit.runner.Request

fun main(args: Array<String>) {
    val program = when (args.firstOrNull()) {
        "game" -> GameStart::class.java
        else -> SdkStart::class.java
    }
    val result = JUnitCore().run(Request.method(program, "run"))
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
