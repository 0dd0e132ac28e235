package com.brarazo.mediapicker.presentation.common;

/**
 * Empty subclass; all behaviour is inherited from Glide's LibraryGlideModule.
 */
public class LibraryGlideModule extends com.bumptech.glide.module.LibraryGlideModule {}
