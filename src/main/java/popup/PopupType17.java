package popup;

import accelerate.PopupActivity;

/** One of the external popup screens PopupActivity.randomPopupClass picks from at random. */
public class PopupType17 extends PopupActivity {
}
