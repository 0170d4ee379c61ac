// Adapter (stand-in) over nashorn-core's lexer token types, for the editor's syntax check; see
// stubs/parser/Parser.java.
package app.parser;

import java.util.EnumMap;
import java.util.Map;

import parser.TokenKind;

/**
 * One instance per nashorn token type, so types compare with ==.
 */
public final class TokenType {
    private static final Map<org.openjdk.nashorn.internal.parser.TokenType, TokenType> TYPES =
            new EnumMap<>(org.openjdk.nashorn.internal.parser.TokenType.class);

    public static final TokenType NEW = of(org.openjdk.nashorn.internal.parser.TokenType.NEW);
    public static final TokenType DELETE = of(org.openjdk.nashorn.internal.parser.TokenType.DELETE);
    public static final TokenType TYPEOF = of(org.openjdk.nashorn.internal.parser.TokenType.TYPEOF);
    public static final TokenType VOID = of(org.openjdk.nashorn.internal.parser.TokenType.VOID);
    public static final TokenType TRUE = of(org.openjdk.nashorn.internal.parser.TokenType.TRUE);
    public static final TokenType FALSE = of(org.openjdk.nashorn.internal.parser.TokenType.FALSE);
    public static final TokenType INSTANCEOF = of(org.openjdk.nashorn.internal.parser.TokenType.INSTANCEOF);
    public static final TokenType LET = of(org.openjdk.nashorn.internal.parser.TokenType.LET);
    public static final TokenType IN = of(org.openjdk.nashorn.internal.parser.TokenType.IN);
    public static final TokenType NULL = of(org.openjdk.nashorn.internal.parser.TokenType.NULL);
    public static final TokenType STRING = of(org.openjdk.nashorn.internal.parser.TokenType.STRING);
    public static final TokenType TEMPLATE = of(org.openjdk.nashorn.internal.parser.TokenType.TEMPLATE);
    public static final TokenType COMMENT = of(org.openjdk.nashorn.internal.parser.TokenType.COMMENT);

    private final org.openjdk.nashorn.internal.parser.TokenType type;

    private TokenType(org.openjdk.nashorn.internal.parser.TokenType type) {
        this.type = type;
    }

    public static synchronized TokenType of(org.openjdk.nashorn.internal.parser.TokenType type) {
        return TYPES.computeIfAbsent(type, TokenType::new);
    }

    public TokenKind getKind() {
        return TokenKind.valueOf(type.getKind().name());
    }

    /**
     * Line ends carry no code of their own.
     */
    public boolean isTrivia() {
        return type == org.openjdk.nashorn.internal.parser.TokenType.EOL;
    }
}
