/*
 * Parses an SVG document from an input stream into a resource that SvgDrawableTranscoder can
 * consume. handles accepts every stream, and decode parses it and applies any requested size.
 */
package app.svg;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;

import com.caverock.androidsvg.SVGParseException;
import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.engine.Resource;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, com.bumptech.glide.load.Options options) {
        // Every stream is accepted; parse errors surface when decoding.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height,
                                                 com.bumptech.glide.load.Options options)
        throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE means no size was asked for, so the document keeps its own width;
            // any other value, such as 200, replaces it.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new com.bumptech.glide.load.resource.SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapping the parse failure keeps it as the cause while matching the IOException that
            // decode declares.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
