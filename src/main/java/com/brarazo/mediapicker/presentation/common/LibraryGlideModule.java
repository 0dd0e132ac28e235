package com.brarazo.mediapicker.presentation.common;

import i2.a_2;

/**
 * Empty subclass; all behaviour is inherited from a_2.
 */
public class LibraryGlideModule extends a_2 {}
