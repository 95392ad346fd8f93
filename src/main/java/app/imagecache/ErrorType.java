/*
 * Error categories, each carrying a fixed human-readable message. toString returns that message
 * instead of the constant name, so logging or string concatenation of a constant shows its text
 * rather than its identifier.
 */
package app.imagecache;

public enum ErrorType {
    HYPRErrorTypeFailureToLoad("Could not load from the API"),
    HYPRErrorTypeVastPlayerError("Error occurred while playing a VAST video"),
    HYPRErrorTypeSDKInternalError("SDK Internal Error"),
    HYPRErrorTypeJSONParsingFailure("There was an error parsing the JSON object"),
    HYPRErrorTypeShouldNeverHappen("This should NEVER happen."),
    HYPRErrorAdDisplay("Error while viewing an offer."),
    HYPRErrorExitingAd("Ad was exited unintentionally."),
    HYPRErrorTypeCacheJournal("There was an error with the cache journal"),
    HYPRErrorInvalidEndpoint("Invalid endpoint send from server.");

    public final String message;

    ErrorType(String str) {
        this.message = str;
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
