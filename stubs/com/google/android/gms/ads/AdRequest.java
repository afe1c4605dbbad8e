// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request with
// nothing in it, built the way InputFragment builds one.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
