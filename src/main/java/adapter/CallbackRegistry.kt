/*
 * Declares a memberless, stateless class that other classes receive as a constructor dependency.
 */
package adapter

class CallbackRegistry
