package app.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: tells subclasses when the day/night mode changes while they run.
 */
public abstract class ThemedActivity extends AppCompatActivity {
    @Override
    protected void onNightModeChanged(int mode) {
        super.onNightModeChanged(mode);
        onModeChanged(mode);
    }

    protected void onModeChanged(int mode) {
    }
}
