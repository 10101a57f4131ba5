/*
 * Pairs the database helper with a package name and adds no behavior.
 */
package eventstore

class EventStore(@JvmField val schemaManager: SchemaManager, @JvmField val packageName: String)
