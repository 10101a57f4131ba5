package encoding

/** Unchecked and not an IOException, so serialize's IOException handlers let it through. */
class EncodingException(message: String) : RuntimeException(message)
