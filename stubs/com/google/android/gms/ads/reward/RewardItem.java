// Stand-in for Google Mobile Ads (AdMob 19.x): the reward of a watched rewarded video.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real interface gives the reward's type and amount.
 */
public interface RewardItem {
}
