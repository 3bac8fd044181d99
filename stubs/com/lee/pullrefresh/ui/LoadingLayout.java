// Stand-in for the com.lee.pullrefresh pull-to-refresh widgets (not served by any registry): the state
// of a header or footer loading view.
package com.lee.pullrefresh.ui;

/**
 * A plain state holder in this stub, not a view as in the library.
 */
public class LoadingLayout {

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, LOADING, NO_MORE_DATA
    }

    private State state = State.NONE;

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }
}
