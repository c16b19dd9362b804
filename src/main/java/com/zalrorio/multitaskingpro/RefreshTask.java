package com.zalrorio.multitaskingpro;

/**
 * The pull-down refresh: loads the first page again, in place of the rows shown.
 */
final class RefreshTask extends PageLoadTask {

    RefreshTask(EmailPopup popup) {
        super(popup);
    }
}
