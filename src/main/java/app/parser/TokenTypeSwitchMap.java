/*
 * Declares an empty class, with no fields, constructors or methods.
 */
package app.parser;

/**
 * Package-private, so only code in app.parser can refer to it.
 */
class TokenTypeSwitchMap {

}
