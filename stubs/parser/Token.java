// Adapter (stand-in) over nashorn-core's token descriptors; see stubs/parser/Parser.java.
package parser;

import app.parser.TokenType;

/**
 * A token is a long packing its start, length and type.
 */
public final class Token {
    public static int getStart(long token) {
        return org.openjdk.nashorn.internal.parser.Token.descPosition(token);
    }

    public static int getLength(long token) {
        return org.openjdk.nashorn.internal.parser.Token.descLength(token);
    }

    public static TokenType getType(long token) {
        return TokenType.of(org.openjdk.nashorn.internal.parser.Token.descType(token));
    }
}
