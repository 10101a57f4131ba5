/*
 * Pairs the app Context with the threads the pipe uses.
 */
package pipe

import android.content.Context
import pipecore.Threads

class CameraPipeConfig(@JvmField val context: Context, @JvmField val threads: Threads)
