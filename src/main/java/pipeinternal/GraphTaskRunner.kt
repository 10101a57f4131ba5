/*
 * Groups a graph task queue, a graph processor and a task scope, in the same way GraphEventRunner
 * does.
 */
package pipeinternal

import concurrency.TaskScope
import graph.GraphProcessor

class GraphTaskRunner(@JvmField val taskQueue: GraphTaskQueue, @JvmField val graphProcessor: GraphProcessor, @JvmField val scope: TaskScope)
