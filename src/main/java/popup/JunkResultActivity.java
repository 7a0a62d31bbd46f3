package popup;

import accelerate.PowerConnectedActivity;

/** One of the charging screens PowerConnectedActivity.triggerPopup picks from at random. */
public class JunkResultActivity extends PowerConnectedActivity {
}
