/*
 * Turns a raw image stream into an Android Drawable. load reads every byte, decodes them to a
 * Bitmap and wraps it in a BitmapDrawable bound to the Resources given at construction.
 * createDefault binds the system Resources, and the loader declares no file extensions.
 */
package app.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;

import app.graphics.BitmapDecoder;
import app.util.StreamUtils;

import app.image.ImageLoader;

public class BitmapDrawableLoader extends ImageLoader {

    /**
     * Handed to every BitmapDrawable this loader creates, which takes its display density from it.
     */
    private final Resources resources;

    BitmapDrawableLoader(Resources resources) {
        this.resources = resources;
    }

    public static BitmapDrawableLoader createDefault() {
        return new BitmapDrawableLoader(Resources.getSystem());
    }

    @Override
    public Collection<String> getSupportedExtensions() {
        return Collections.emptySet();
    }

    @Override
    public Drawable load(String fullName, InputStream content) {
        Bitmap bitmap;
        try {
            // The whole stream is buffered so the decoder gets the full range 0 to data.length.
            // Any failure, Errors included, becomes IllegalStateException, and the finally block
            // closes the stream either way, ignoring close errors.
            byte[] data = StreamUtils.readBytes(content);
            bitmap = BitmapDecoder.decode(data, 0, data.length);
        } catch (Throwable e) {
            throw new IllegalStateException("Exception decoding input-stream", e);
        } finally {
            try {
                content.close();
            } catch (IOException ignored) {
            }
        }
        return new BitmapDrawable(resources, bitmap);
    }
}
