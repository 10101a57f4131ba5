package values

/** An opaque value that the variant-5 list pairs with a String key. */
class Descriptor
