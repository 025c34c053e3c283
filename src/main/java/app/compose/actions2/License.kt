/*
 * An immutable value holding a component's name, license and notice text.
 */
package app.compose.actions2

data class License(val name: String, val license: String, val notice: String)
