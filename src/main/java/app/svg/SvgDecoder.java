package app.svg;

import java.io.IOException;
import java.io.InputStream;

import uf88ue34ue4buf82uf37.uf89ufb5ub63u35bu309u30a_2;

import uf88uf8fu32e.uf88ufb1uae2ue4c_2;
import uf88uf8fu32e.uf89u1033u353u340_2;

import uf88uf94u30cu36a.uf88u1034u324u340u346_2;

public class SvgDecoder implements uf89ufb5ub63u35bu309u30a_2<InputStream, uf89u1033u353u340_2> {

    @Override
    public boolean ྈ̻ྂྤྰ(InputStream source, uf88ue34ue4buf82uf37.uf89uf72u324uf7aufa7_2 options) {
        // Every stream is accepted; parse errors surface when decoding.
        return true;
    }

    @Override
    public uf88u1034u324u340u346_2<uf89u1033u353u340_2> ྉ͍ྒྐૣ(InputStream source, int width, int height,
                                                 uf88ue34ue4buf82uf37.uf89uf72u324uf7aufa7_2 options)
        throws IOException {
        try {
            uf89u1033u353u340_2 svg = uf89u1033u353u340_2.ྈྱૢ์(source);
            // Integer.MIN_VALUE means no target size. Only other values are passed on, so in that
            // case the dimension is left as parsed.
            if (width != Integer.MIN_VALUE) {
                svg.ྈဴ̤̀͆(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.ྈྼ̽ࠞཹ̓ํ(height);
            }
            return new uf88u829u8ddu319.uf88u33buf82ufa4ufb0_2<>(svg);
        } catch (uf88ufb1uae2ue4c_2 ex) {
            // Wrapped as IOException to fit the declared contract. The parse exception stays
            // attached as the cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
