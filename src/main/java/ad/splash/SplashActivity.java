package ad.splash;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain base activity of the SDK's full-screen pages.
 */
public abstract class SplashActivity extends AppCompatActivity {
}
