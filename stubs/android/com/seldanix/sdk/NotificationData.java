/*
 * Stand-in for the SeldaNix push SDK (not served by any registry): one received push, as the
 * listener gets it (title, message, image URL, optional custom JSON content).
 */
package com.seldanix.sdk;

import org.json.JSONObject;

public final class NotificationData {

    private final String title;
    private final String content;
    private final String imageUrl;
    private final JSONObject customContent;

    public NotificationData(String title, String content, String imageUrl, JSONObject customContent) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** Null when the push carries no image. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Null when the push carries no custom content. */
    public JSONObject getCustomContent() {
        return customContent;
    }
}
