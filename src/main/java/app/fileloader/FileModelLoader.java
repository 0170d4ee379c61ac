/*
 * Loader that accepts every File and returns a FileFetcher wrapping it; width, height and options
 * are ignored.
 */
package app.fileloader;

import java.io.File;

import app.loading.LoadOptions;
import app.loading.RepoEditPresenter;

import app.resource.ThreadHelper;

/**
 * An {@link RepoEditPresenter} for {@link File}s.
 */
public class FileModelLoader implements RepoEditPresenter<File, File> {
    @Override
    public ThreadHelper<File> load(File fileLoader,
                                                       int width, int height, LoadOptions options) {
        return new FileFetcher(fileLoader);
    }

    @Override
    public boolean canHandle(File fileLoader, LoadOptions options) {
        // No condition is checked, so any file, including null, is accepted.
        return true;
    }
}
