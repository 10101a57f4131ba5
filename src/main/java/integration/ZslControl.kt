/*
 * Holds the session settings this control depends on.
 */
package integration

import compat.SessionSettings

class ZslControl(@JvmField val sessionSettings: SessionSettings)
