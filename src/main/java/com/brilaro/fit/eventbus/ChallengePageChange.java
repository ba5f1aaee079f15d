/*
 * Asks the challenge pager to show the given page.
 */
package com.brilaro.fit.eventbus;

public class ChallengePageChange {

    public int page;

    public ChallengePageChange(int page) {
        this.page = page;
    }
}
