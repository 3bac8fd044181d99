package com.evvalio.byod.portal.modelkit.common.util;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Image URL on the portal server for Glide. The session id in the query changes at every login,
 * so it is left out of the cache key: the same picture stays cached across sessions.
 */
public class GlideSidUrl extends GlideUrl {
    private final String url;

    public GlideSidUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        return url.replaceAll("([?&])sid=[^&]*&?", "$1").replaceAll("[?&]$", "");
    }
}
