/*
 * A capture session factory that holds only a stream graph and threads.
 */
package pipecompat

import graph.StreamGraphImpl
import pipecore.Threads

class HighSpeedSessionFactory(@JvmField val streamGraph: StreamGraphImpl, @JvmField val threads: Threads) : CaptureSessionFactory
