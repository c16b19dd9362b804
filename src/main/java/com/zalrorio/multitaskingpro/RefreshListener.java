package com.zalrorio.multitaskingpro;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pulled down, the inbox list loads its first page again; pulled up, the next page. Nothing is
 * loaded while another load runs or without a network.
 */
final class RefreshListener implements PullToRefreshListView.OnRefreshListener2 {

    private final EmailPopup popup;

    RefreshListener(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshListView list) {
        if (popup.busy || !popup.hasNetwork()) {
            list.onRefreshComplete();
        } else {
            popup.refreshTask = (RefreshTask) new RefreshTask(popup).execute("first_page");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshListView list) {
        if (popup.busy || !popup.hasNetwork()) {
            list.onRefreshComplete();
        } else {
            popup.loadingMore = true;
            popup.pageTask = (PageLoadTask) new PageLoadTask(popup).execute("next_page");
        }
    }
}
