/*
 * An alias: RemoteCall and remote.ClientCall are the same type.
 */
package gmsapi

typealias RemoteCall = remote.ClientCall
