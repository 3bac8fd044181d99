/*
 * Plain holder for one modal page; all three fields start null and are filled by the setters.
 */
package com.evvalio.byod.portal.modelkit.common.model;

/**
 * One page of the JS API's multi-page modal (extendModal): icon, title and text.
 */
public class MulModal {
    /**
     * The icon address is kept as text; loading it is left to whatever shows the page.
     */
    private String iconUrl;
    private String title;
    private String content;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
