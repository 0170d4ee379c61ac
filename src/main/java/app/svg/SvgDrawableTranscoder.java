package app.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.engine.Resource;

public class SvgDrawableTranscoder implements com.bumptech.glide.load.resource.transcode.ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG>
                                                                              toTranscode,
                                                                  com.bumptech.glide.load.Options options) {

        SVG svg = toTranscode.get();
        // Every call builds a new PictureDrawable around the Picture from renderToPicture. Any size set in
        // SvgDecoder is already applied at this point.
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.SimpleResource<>(drawable);
    }

}
