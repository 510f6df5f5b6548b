/*
 * String extensions that combine the receiver with an optional, null-as-empty suffix.
 */
package logging

fun String.logError(log: String?) {
    "$this${log.orEmpty()}"
}

fun String.logDebug(log: String?) {
    "$this${log.orEmpty()}"
}

fun String.logVerbose(log: String?) {
    "$this${log.orEmpty()}"
}
