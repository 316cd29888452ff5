/* Stand-in for youth banner 1.x's listener.OnBannerListener (not served by a registry): a tap on a banner page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
