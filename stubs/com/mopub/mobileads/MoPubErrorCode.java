// Stand-in for MoPub's error codes: the one this stand-in gives, a load without a network.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}
