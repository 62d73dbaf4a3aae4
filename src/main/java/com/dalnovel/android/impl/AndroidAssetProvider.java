/*
 * Opens asset streams for the graphics loader by passing the path, minus one leading slash, to the
 * Android AssetManager. An asset that cannot be opened is rethrown unchecked, with the IOException
 * as its cause, because openStream declares no checked exception.
 */
package com.dalnovel.android.impl;

import android.content.res.AssetManager;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;

/** Reads the application's assets; "/scene.xml" is the asset "scene.xml". */
public final class AndroidAssetProvider extends ResourceLoader
{
    private final AssetManager assets;

    public AndroidAssetProvider(final RenderContext context, final AssetManager assets)
    {
        super(context);
        this.assets = assets;
    }

    @Override
    public final InputStream openStream(final String path)
    {
        try {
            // Only the first slash is dropped, so "//a" opens "/a". The caller owns the returned
            // stream and must close it.
            return assets.open(path.startsWith("/") ? path.substring(1) : path);
        }
        catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }
}
