// Stand-in for Firebase Dynamic Links' result (not served from Maven).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
