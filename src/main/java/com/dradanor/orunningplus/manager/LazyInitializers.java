package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.FileDownloader;

import kotlin.jvm.functions.Function0;

/** Initializers of the app's lazily made single instances. */
public final class LazyInitializers {
    public static final Function0<Object> FILE_DOWNLOADER = FileDownloader::new;
}
