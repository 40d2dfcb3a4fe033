package app.dialog2

import android.view.KeyEvent
import android.view.MotionEvent
import com.sellerex.id.ui.MainActivity

// Hook that currently does nothing.
internal fun MainActivity.doDispatchTouchEvent(event: MotionEvent?) {
}

// Hook that currently does nothing.
internal fun MainActivity.doOnKeyUp(keyCode: Int, event: KeyEvent?) {
}
