// Adapter (stand-in) over nashorn-core's ParserException; see stubs/parser/Parser.java.
package parser;

import org.openjdk.nashorn.internal.runtime.ParserException;

public final class ParseError {
    private final ParserException exception;

    ParseError(ParserException exception) {
        this.exception = exception;
    }

    /**
     * Character offset of the error in the script.
     */
    public int getPosition() {
        return exception.getPosition();
    }

    /**
     * 1-based line of the error.
     */
    public int getLine() {
        return exception.getLineNumber();
    }

    public String getMessage() {
        return exception.getMessage();
    }
}
