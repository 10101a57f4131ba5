/*
 * TaskSource is another name for ResultSource, not a separate type.
 */
package tasks

typealias TaskSource = tasks.ResultSource
