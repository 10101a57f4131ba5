/*
 * Narrows Encoder to a functional interface with no members of its own.
 */
package encoding

fun interface ObjectEncoder : Encoder
