/*
 * Holds one mutable untyped value that starts null and has no synchronization.
 */
package controller

class Holder {
    @JvmField var value: Any? = null
}
