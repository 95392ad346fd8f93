package app.imagecache;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import coroutine.ContextRunner;
import coroutine.DispatcherSource;
import suspension.SuspensionMarkers;

/**
 * Runs ShowToastJob on the DispatcherSource dispatcher; any finished result is replaced by Unit.
 */
public final class DefaultLoader implements ContextualLoader {
    @Override
    public final Object load(Context context, String str, Continuation continuation) {
        // Hands back the suspension marker while the job is still running, else Unit.
        Object result = ContextRunner.runIn(DispatcherSource.dispatcher(), new ShowToastJob(context, str, null), continuation);
        return result == SuspensionMarkers.suspendedMarker() ? result : Unit.INSTANCE;
    }
}
