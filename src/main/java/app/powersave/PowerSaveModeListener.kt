/*
 * Reports power save mode; the factory always builds DefaultPowerSaveModeListener from the given
 * context, PowerManager and scope.
 */
package app.powersave

import android.content.Context
import android.os.PowerManager
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineScope

/** Whether the device is in power save mode. */
interface PowerSaveModeListener {
    fun isPowerSaveModeEnabled(): Boolean
}

fun createPowerSaveModeListener(context: Context, powerManager: PowerManager, scope: CoroutineScope): PowerSaveModeListener =
    DefaultPowerSaveModeListener(context, powerManager, scope)
