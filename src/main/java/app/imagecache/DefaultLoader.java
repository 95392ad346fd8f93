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
public final class DefaultLoader implements ContextualLoader {
    @Override
    public final Object load(Context context, String str, Continuation continuation) {
        // Hands back the suspension marker while the job is still running, else Unit.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), (scope, job) -> ShowToastJobKt.showToast(context, str, (Continuation) job), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
