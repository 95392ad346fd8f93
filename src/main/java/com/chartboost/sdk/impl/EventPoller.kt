package com.chartboost.sdk.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EventPoller(private val provider: EventProvider, private val events: List<ScheduledEvent>, private val intervalMillis: Long, scope: CoroutineScope?) {

    private val scope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null
    // Synchronized: stop() may clear it from another thread while the loop adds to it.
    private val deliveredEvents = java.util.Collections.synchronizedSet(mutableSetOf<ScheduledEvent>())

    fun start() {
        // Calling start again while the loop is running does nothing.
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                val elapsed = provider.getElapsedMillis()
                // The period is raised to at least 1 so a zero period cannot divide by zero;
                // elapsed 1500 with period 3000 gives ratio 0.5.
                val ratio = elapsed.toDouble() / provider.getPeriodMillis().coerceAtLeast(1)

                events.filter { it !in deliveredEvents }.forEach { event ->
                    val shouldTrigger = when (val condition = event.condition) {
                        is Condition.RatioCondition -> ratio >= condition.ratio
                        is Condition.DelayCondition -> elapsed >= condition.delayMillis
                    }

                    if (shouldTrigger) {
                        // Marked delivered before the action runs, so each event fires at most
                        // once until stop() clears the set.
                        // A loop that stop() has not yet ended does not fire it a second time.
                        if (deliveredEvents.add(event)) event.action.invoke()
                    }
                }
                delay(intervalMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        // Clearing lets every event fire again after the next start.
        deliveredEvents.clear()
    }
}
