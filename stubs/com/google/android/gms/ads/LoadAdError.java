// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the error that a failed
// ad load reports.
package com.google.android.gms.ads;

public class LoadAdError {
}
