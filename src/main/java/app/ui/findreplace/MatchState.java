/*
 * Holds a list of matches, created together with the state, and a current position among them.
 */
package app.ui.findreplace;

public final class MatchState {
    public final MatchList matches;
    /**
     * This is null until setCurrentIndex is called, and it can be set back to null.
     */
    public Integer currentIndex;

    public MatchState() {
        this.matches = new MatchList();
    }

    public final MatchList getMatches() {
        return this.matches;
    }

    public final Integer getCurrentIndex() {
        return this.currentIndex;
    }

    public final void setCurrentIndex(Integer currentIndex) {
        this.currentIndex = currentIndex;
    }
}
