/*
 * Puts the given text in the owner's search box and moves the cursor after its last character, so
 * typing continues at the end.
 */
package com.evvalio.apps.processcenter.android.tasklist;

class CursorToEndRunnable implements Runnable {
    final String text;
    final ResultCodes owner;

    CursorToEndRunnable(ResultCodes owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.searchEdit.setText(text);
        owner.searchEdit.setSelection(owner.searchEdit.getText().length());
    }

}
