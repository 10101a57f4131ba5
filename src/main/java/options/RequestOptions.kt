/*
 * Wraps one options bundle as request options.
 */
package options

import cameraimpl.OptionsBundle

class RequestOptions(@JvmField val config: OptionsBundle)
