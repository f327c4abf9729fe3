// Stand-in for QuickBlox's QBPagedRequestBuilder: page/per-page paging of a user list request.
package com.quickblox.core.request;

public class QBPagedRequestBuilder {
    private final int perPage;
    private int page;

    public QBPagedRequestBuilder(int perPage, int page) {
        this.perPage = perPage;
        this.page = page;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
