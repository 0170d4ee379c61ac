// Adapter (stand-in) over nashorn-core's token kinds; see stubs/parser/Parser.java.
package parser;

public enum TokenKind {
    SPECIAL, UNARY, BINARY, BRACKET, KEYWORD, LITERAL, IR, FUTURE, FUTURESTRICT
}
