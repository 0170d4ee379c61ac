/*
 * Activity base that puts all content inside one ObservingFrameLayout created in onCreate, which
 * becomes the real content view on the first add. The layout reports an int state through
 * observeScroll. updateState forwards only changes to onStateChanged, and isActive reads the
 * stored value. Multi-window and picture-in-picture changes are passed on to the layout.
 */
package app.base2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valrodex.jskit.cell.ObservingFrameLayout;

public abstract class ContainerActivity extends CallbackActivity {
    private ObservingFrameLayout container;
    /**
     * Starts at zero, so isActive is false until the layout reports a positive state.
     */
    private int state;

    protected void onStateChanged(int state) {
    }

    private void updateState(int state) {
        if (this.state != state) {
            this.state = state;
            onStateChanged(state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new ObservingFrameLayout(this);
        container.observeScroll(container, this::updateState);
    }

    @Override
    protected void onDestroy() {
        container.stopObserving(container);
        super.onDestroy();
    }

    public final boolean isActive() {
        return state > 0;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
        // Only the first add attaches the container; later adds just append children. -1 in the
        // params is MATCH_PARENT.
        if (container.getParent() == null) {
            super.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Guarded because the container exists only once onCreate has run.
        if (container != null) {
            container.onMultiWindowChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (container != null) {
            container.onPipChanged(isInPictureInPictureMode);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Clearing first makes setContentView replace earlier content rather than add to it.
        container.removeAllViews();
        addContentView(view, params);
    }
}
