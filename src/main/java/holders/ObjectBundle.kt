/*
 * Six public nullable slots, all null until set; nothing here reads or checks them.
 */
package holders

/** Six slots whose order the component that fills them sets. */
class ObjectBundle {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null
}
