/*
 * A HashMap from cursor name to integer, created with an initial capacity.
 */
package embedding

class CursorNameMap(capacity: Int) : HashMap<String, Int>(capacity)
