package com.mivorio.dev649829.app730563;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    @Override
    public final void a(final f_2 builder) {
    	// ARGB_8888 uses 4 bytes per pixel, double RGB_565.
    	builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
