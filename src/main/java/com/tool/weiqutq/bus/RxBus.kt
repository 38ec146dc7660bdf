package com.tool.weiqutq.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An app-wide event bus: post() hands an event to every subscriber of its class.
 */
class RxBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> {
        return bus.ofType(eventType)
    }

    companion object {
        private val instance = RxBus()

        fun getDefault(): RxBus {
            return instance
        }
    }
}
