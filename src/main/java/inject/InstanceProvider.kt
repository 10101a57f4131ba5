/*
 * A Factory whose get() is declared non-null, narrowing the inherited type.
 */
package inject

interface InstanceProvider : Factory {
    override fun get(): Any
}
