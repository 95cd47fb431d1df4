package com.dradanor.orunningplus.utils;

import com.luck.picture.lib.engine.ImageEngine;

/** The picture picker's image loader, one for the whole app, made on first use by its callers. */
public final class ImageLoaderEngine implements ImageEngine {
    public static ImageLoaderEngine instance;
}
