/*
 * Read-only pair of a part name and an Apache HttpMime content body, both fixed by the
 * constructor, with no setters.
 */
package com.renvenix.cms.server.network.model;

import org.apache.http.entity.mime.content.AbstractContentBody;

public class HttpPostItemType {
    private String itemTitle;
    private AbstractContentBody itemBody;

    public HttpPostItemType(String title, AbstractContentBody body) {
        itemTitle = title;
        itemBody = body;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public AbstractContentBody getItemBody() {
        return itemBody;
    }
}
