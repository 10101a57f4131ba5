/*
 * Converts one untyped input to an untyped output; being a fun interface, it can be written as a
 * lambda.
 */
package transforms

fun interface Transform {
    fun apply(input: Any?): Any?
}
