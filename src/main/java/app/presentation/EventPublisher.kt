/*
 * A bridge to one JS view model: native code reads its properties, publishes events to it, gives
 * it presenters and destroys it. The default members only forward to the five abstract ones, so an
 * implementation supplies those five and every alias behaves the same way. Both webViewId and url
 * return the view model identifier itself.
 */
package app.presentation

import kotlinx.coroutines.CoroutineScope

/** A JS view model as native code reaches it (ViewModelBridge); callers use several names. */
interface EventPublisher {
    var viewModelIdentifier: String
    fun getProperty(property: String): Any?
    fun destroy()
    fun publishEvent(eventName: String, parameters: Map<String, Any?>?): Any?
    fun setPresenter(nativeObject: CoroutineScope)
    fun setWebViewPresenter(nativeObject: Any)

    val webViewId: String get() = viewModelIdentifier
    fun url(): String = viewModelIdentifier
    fun publish(eventName: String, parameters: Map<String, Any?>?): Any? = publishEvent(eventName, parameters)
    fun sendEvent(eventName: String, parameters: Map<String, Any?>?): Any? = publishEvent(eventName, parameters)
    fun attachNativeObject(nativeObject: CoroutineScope) = setPresenter(nativeObject)
    fun publishNativeObject(nativeObject: Any) = setWebViewPresenter(nativeObject)
    fun publishValue(value: String): Any? = getProperty(value)
}

typealias ControllerHolder = EventPublisher
