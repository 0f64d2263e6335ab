/*
 * Stand-in for the SeldaNix push SDK (not served by any registry): one action button of a push.
 * The app only receives it as a parameter, so it carries the button's text alone.
 */
package com.seldanix.sdk;

public final class NotificationButtonData {

    private final String text;

    public NotificationButtonData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
