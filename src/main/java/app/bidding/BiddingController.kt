/*
 * createBiddingController ignores its engine and returns an empty object of the interface.
 */
package app.bidding

import app.js.JsEngine

/** The bidding bridge of the core JS, as the module holds it. */
interface BrowserLauncher

fun createBiddingController(jsEngine: JsEngine): BrowserLauncher = object : BrowserLauncher {}
