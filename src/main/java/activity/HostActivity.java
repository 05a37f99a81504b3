package activity;

import androidx.activity.ComponentActivity;

/** A library type that the decompiler merged into ActionRunnable (case 23): an activity whose menu is redrawn. */
public class HostActivity extends ComponentActivity {
}
