/*
 * Base for feedback tools that follow the host part's selection state and focus. activate
 * registers a listener and copies state and focus from the host. deactivate removes the listener
 * and resets to state 0 and inactive before calling super. setState and setActive run subclass
 * hooks only when the value actually changes.
 */
package esign;

public abstract class SelectionView extends FeedbackTool {

    /**
     * Starting at -1 means the first setState from activate always runs a hook, even when the host
     * reports 0.
     */
    private int state = -1;
    private boolean active;
    private ModelListener selectionListener;

    @Override
    public void activate() {
        super.activate();
        selectionListener = new SelectionStateListener(this);
        getHost().addPartListener(this.selectionListener);
        this.setState(getHost().getSelectionState());
        this.setActive(getHost().hasFocus());
    }

    protected final void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        // States 1 and 2 both show the selection; every other value goes to onStateChanged.
        if (this.state == 2) {
            this.showSelection();
        } else if (this.state == 1) {
            showSelection();
        } else {
            this.onStateChanged();
        }
    }

    protected final void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        if (this.active) {
            this.onActive();
        }
        else {
            this.onInactive();
        }
    }

    protected void onActive() {}

    @Override
    public final EditPart findTarget(EditRequest selectionRequest) {
        // Comparing from the literal means a null request type gives null instead of throwing.
        if ("selection".equals(selectionRequest.getType()))
            return getHost();
        else
            return null;
    }

    @Override
    public void deactivate() {
        getHost().removePartListener(this.selectionListener);
        this.setState(0);
        this.setActive(false);
        super.deactivate();
    }

    protected abstract void onStateChanged();

    protected abstract void showSelection();

    protected void onInactive() {}
}
