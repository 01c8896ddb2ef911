package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(collector: FlowCollector<S>) = j(collector)
