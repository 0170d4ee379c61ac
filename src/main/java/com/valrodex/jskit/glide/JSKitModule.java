/*
 * Configures Glide for the app: it turns off manifest module scanning, takes Glide's log level
 * from AppLog, and registers an SVG path that decodes an InputStream to SVG and then transcodes it
 * to a PictureDrawable.
 */
package com.valrodex.jskit.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.svg.SvgDecoder;
import app.svg.SvgDrawableTranscoder;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import app.runtime.AppLog;

@GlideModule
public class JSKitModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // False tells Glide not to look for modules declared in the manifest.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setLogLevel(AppLog.getLogLevel());
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Append places the decoder after any existing InputStream decoders.
        registry
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

}
