/*
 * Declares the audio interfaces and classes that hold the JS engine, scope and context; none of
 * the shown types adds behaviour, so they only carry these references.
 */
package app.audio

import android.content.Context
import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** The audio state the core JS shares with native code. */
interface AudioManagerShared

class DefaultAudioManagerShared(val jsEngine: JsEngine) : AudioManagerShared

/** Audio events for the core JS. */
interface AudioEventPublisher

class DefaultAudioEventPublisher(val jsEngine: JsEngine, val scope: CoroutineScope) : AudioEventPublisher

/** The device's audio for the ads. */
class AudioManager(val context: Context, val audioManagerShared: AudioManagerShared, val jsEngine: JsEngine)
