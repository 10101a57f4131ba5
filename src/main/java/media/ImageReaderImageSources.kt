/*
 * An empty class with no members or state.
 */
package media

class ImageReaderImageSources
