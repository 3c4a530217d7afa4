// Stand-in for the Google Mobile Ads interstitial type (not served from Maven): the app only
// declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
