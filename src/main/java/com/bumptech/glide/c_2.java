package com.bumptech.glide;

/** A library type under the short name that the decompiler gave it in ActionRunnable (case 26): F reports a loaded font, E a failure. */
public interface c_2 {
    void F(Object loaded);

    void E(Throwable failure);
}
