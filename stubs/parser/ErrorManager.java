// Adapter (stand-in) over nashorn-core's ErrorManager; see stubs/parser/Parser.java.
package parser;

import java.io.PrintWriter;
import java.io.Writer;

import org.openjdk.nashorn.internal.runtime.ParserException;

/**
 * Keeps the first syntax error of a parse and hands every message to onMessage instead of
 * printing it.
 */
public class ErrorManager extends org.openjdk.nashorn.internal.runtime.ErrorManager {
    private ParseError error;

    public ErrorManager() {
        super(new PrintWriter(Writer.nullWriter()));
    }

    @Override
    public void error(ParserException e) {
        if (error == null) {
            error = new ParseError(e);
        }
        super.error(e);
        onMessage(e.getMessage());
    }

    @Override
    public void error(String message) {
        super.error(message);
        onMessage(message);
    }

    @Override
    public void warning(ParserException e) {
        onMessage(e.getMessage());
    }

    @Override
    public void warning(String message) {
        onMessage(message);
    }

    protected void onMessage(String msg) {
    }

    public boolean hasError() {
        return error != null;
    }

    public ParseError getError() {
        return error;
    }
}
