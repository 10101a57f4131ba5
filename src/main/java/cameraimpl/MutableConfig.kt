/*
 * Marks a Config as changeable; it adds no members, so changes go through the implementing class.
 */
package cameraimpl

interface MutableConfig : Config
