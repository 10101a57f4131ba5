/*
 * A capture session factory that holds threads, graph config, stream graph, extension support and
 * strict-mode settings.
 */
package pipecompat

import graph.StreamGraphImpl
import pipe.GraphConfig
import pipe.StrictModeSettings
import pipecore.Threads

class ExtensionSessionFactory(
    @JvmField val threads: Threads,
    @JvmField val graphConfig: GraphConfig,
    @JvmField val streamGraph: StreamGraphImpl,
    @JvmField val extensionSupport: ExtensionSupport,
    @JvmField val strictMode: StrictModeSettings,
) : CaptureSessionFactory
