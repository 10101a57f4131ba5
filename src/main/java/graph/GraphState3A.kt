/*
 * An empty class; its instances carry no state of their own.
 */
package graph

class GraphState3A
