/*
 * Maps each page kind to at most one fragment; put replaces any fragment stored earlier for that
 * kind, and get returns null for a kind not stored or after clear.
 */
package com.netease.mpay.widget;

import com.netease.mpay.MpayFragment;

import java.util.EnumMap;

/**
 * At most one page of each kind, to reuse while the flow runs.
 */
public class FragmentCache {

    public enum Page {
        ENTER_MOBILE, MOBILE_LOGIN, GUIDE_VERIFY_SMS, MOBILE_REGISTER, RELATED_LOGIN, SET_PASSWORD;

        public String getTag() {
            // The fixed prefix plus the lower-cased constant name, so MOBILE_LOGIN's tag ends in
            // mobile_login.
            return "netease_mpay__" + name().toLowerCase();
        }
    }

    private final EnumMap<Page, MpayFragment> pages = new EnumMap<Page, MpayFragment>(Page.class);

    public MpayFragment get(Page page) {
        return pages.get(page);
    }

    public void put(Page page, MpayFragment fragment) {
        pages.put(page, fragment);
    }

    public void clear() {
        pages.clear();
    }
}
