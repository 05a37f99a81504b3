package com.bumptech.glide;

/** The font load callback, under the short name that ActionRunnable (case 26) calls it by: F reports a loaded font, E a failure. */
public interface c_2 {
    void F(Object loaded);

    void E(Throwable failure);
}
