/*
 * Empty abstract base that inherits all behaviour from SplashActivity for subclasses.
 */
package app.lottery.ui;

import ad.splash.SplashActivity;

public abstract class BaseWithdrawPage extends SplashActivity {
}
