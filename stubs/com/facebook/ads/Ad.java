// Stand-in for Facebook Audience Network (com.facebook.ads 5.x), which is not served here: any ad.
package com.facebook.ads;

public interface Ad {
}
