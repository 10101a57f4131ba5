/*
 * Groups a graph task queue, a graph processor and a task scope in one holder.
 */
package pipeinternal

import concurrency.TaskScope
import graph.GraphProcessor

class GraphEventRunner(@JvmField val taskQueue: GraphTaskQueue, @JvmField val graphProcessor: GraphProcessor, @JvmField val scope: TaskScope)
