/*
 * Redraws the given activity's bottom toolbar when run; ImageMatisseActivity runs it on the UI
 * thread after each selection count change.
 */
package com.zhihu.matisse.ui;

public class UpdateToolbarRunnable implements Runnable {

    private final ImageMatisseActivity activity;

    public UpdateToolbarRunnable(ImageMatisseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateBottomToolbar();
    }
}
