/*
 * A base for flow operators that re-emit an upstream flow through the subclass's flowCollect.
 * collect runs flowCollect directly in the caller's coroutine when no channel is needed and the
 * dispatcher does not change. Otherwise it defers to ChannelFlow, whose producer calls
 * produceImpl, which feeds flowCollect's output into the channel through a SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * [ChannelFlow] that collects the upstream [flow] through [flowCollect].
 */
abstract class ChannelFlowOperator<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    flow: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    @JvmField
    val flow: Flow<S> = flow

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // fast path when channel creation is optimized away
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // The operator's context is layered onto the collector's context. If that adds
            // nothing, for example when context is empty, flowCollect runs inline with no context
            // switch.
            val newContext = coroutineContext + context
            if (newContext == coroutineContext) return flowCollect(collector)
            // same dispatcher: switch the context without dispatching
            if (newContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                // Only SendingCollector and NopCollector are passed through as they are. Any other
                // collector is wrapped together with the caller's context.
                val undispatchedCollector =
                    if (collector is SendingCollector<*> || collector is NopCollector) collector
                    else UndispatchedContextCollector(collector, coroutineContext)
                return withContextUndispatched(newContext, undispatchedCollector, threadContextElements(newContext)) {
                    flowCollect(it)
                }
            }
        }
        // This handles any real buffer capacity or a different dispatcher: values go through a
        // channel between a producer coroutine and the collector.
        return super.collect(collector)
    }

    final override suspend fun produceImpl(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$flow -> ${super.toString()}"
}
