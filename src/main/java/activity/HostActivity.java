package activity;

import androidx.activity.ComponentActivity;

/** The activity whose menu ActionRunnable (case 23) redraws. */
public class HostActivity extends ComponentActivity {
}
