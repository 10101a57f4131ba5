/*
 * Declares a memberless, stateless class; authapi.AccountApi names it too.
 */
package auth

class AuthApi
