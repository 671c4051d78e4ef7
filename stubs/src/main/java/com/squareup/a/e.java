// Stand-in for Picasso's obfuscated Callback (com.squareup.a.e), not served by any registry: told whether an image loaded into its view.
package com.squareup.a;

public interface e {

    /** The image is in the view. */
    void a();

    /** The image could not be loaded. */
    void b();
}
