/*
 * Declares one method that receives each field's name, number and value.
 */
package encoding

/** What an encoder writes to: one field, named for JSON and numbered for protobuf. */
interface FieldWriter {
    fun add(name: String, number: Int, value: Any?)
}
