package io.github.lorrito.jscore;

/**
 * The project an engine runs for, as the engine reports to it.
 */
public interface ProjectAdapter {
    void log(int level, String msg);
}
