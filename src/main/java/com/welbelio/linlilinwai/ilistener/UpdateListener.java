package com.welbelio.linlilinwai.ilistener;

/** What MainActivity does for the update and verify-indicator dialogs. */
public interface UpdateListener {

    /** Opens the new version's download page. */
    void toUpdate();

    /** Opens "add my community" (from the verify indicator). */
    void toSet();

    /** The update was skipped: show the verify indicator when it is due. */
    void showIndicator();
}
