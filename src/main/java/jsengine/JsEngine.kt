package jsengine

/** The SDK's JS engine under the name these files import (see app.js.JsEngine). */
typealias JsEngine = app.js.JsEngine
typealias JsEngineImpl = app.js.QuackJsEngine
typealias DiskCache = app.js.QuackJsEngine
