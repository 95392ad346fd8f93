/*
 * Implements the suspending ToastShower contract from Java. It uses withContext to switch to the
 * main dispatcher and runs ShowToastJobKt.showToast there. The caller's continuation is passed
 * straight through, so the method must return either the COROUTINE_SUSPENDED marker or a final
 * value.
 */
package app.imagecache;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs ShowToastJob's showToast on the main dispatcher; any finished result is replaced by Unit.
 */
public final class MainThreadToastShower implements ToastShower {
    @Override
    public final Object showToast(Context context, String message, Continuation continuation) {
        // Hands back the suspension marker while the job is still running, else Unit.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), (scope, job) -> ShowToastJobKt.showToast(context, message, (Continuation) job), continuation);
        // withContext's own return value is discarded because the interface promises Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
