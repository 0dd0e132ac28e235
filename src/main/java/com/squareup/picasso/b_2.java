package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import af.l_2;
import af.s_2;

class b_2 extends w_2 {
    private static final int d = 22;

    private final Object b = new Object();
    private AssetManager c;
    private final Context a;

    b_2(Context context) {
        this.a = context;
    }

    // Strips the "file:///android_asset/" prefix from the request URI
    static String j(u_2 data) {
        return data.d.toString().substring(d);
    }

    @Override
    public boolean c(u_2 data) {
        Uri uri = data.d;
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public w_2.a_2 f(u_2 request, int networkPolicy) throws IOException {
        // The AssetManager is fetched once; the second null check inside the lock stops two
        // threads from both assigning it.
        if (c == null) {
            synchronized (b) {
                if (c == null) {
                    c = a.getAssets();
                }
            }
        }
        // Expects a request already accepted by c().
        s_2 source = l_2.k(c.open(j(request)));
        return new w_2.a_2(source, Picasso.LoadedFrom.DISK);
    }
}
