package app.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import uf88uf8fu32e.uf89u1033u353u340_2;

import uf88uf94u30cu36a.uf88u1034u324u340u346_2;

public class SvgDrawableTranscoder implements uf88uf74u330.uf89uf72u324uf7aufa7_2<uf89u1033u353u340_2, PictureDrawable> {

    @Override
    public uf88u1034u324u340u346_2<PictureDrawable> ྉ͍ྒྐૣ(uf88u1034u324u340u346_2<uf89u1033u353u340_2>
                                                                              toTranscode,
                                                                  uf88ue34ue4buf82uf37.uf89uf72u324uf7aufa7_2 options) {

        uf89u1033u353u340_2 svg = toTranscode.get();
        // Every call builds a new PictureDrawable around the Picture from ྈ. Any size set in
        // SvgDecoder is already applied at this point.
        Picture picture = svg.ྈ();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new uf88u829u8ddu319.uf88u33buf82ufa4ufb0_2<>(drawable);
    }

}
