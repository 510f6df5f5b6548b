/*
 * Each extension joins the receiver and the log text, treating null as empty, in a discarded
 * StringBuilder.
 */
package app.codec

// Builds the message without emitting it
fun String.appendError(log: String?) {
    StringBuilder().append(this).append(log ?: "")
}

fun String.appendDebug(log: String?) {
    StringBuilder().append(this).append(log ?: "")
}

fun String.appendVerbose(log: String?) {
    StringBuilder().append(this).append(log ?: "")
}
