/*
 * Holds an ad scene paired with an int weight, which defaults to the screen width minus 32 dp when
 * only the scene is given.
 */
package com.lanlevio.cleaner.function.model;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.utils.ScreenUtils;

public class AdSlotConfig {
    public AdScene scene;
    public int weight;

    public AdSlotConfig(AdScene scene) {
        // The default is the screen width in pixels minus 32 dp converted and rounded. For
        // example, on a 1080 px screen where 32 dp is 96 px, the weight is 984.
        this(scene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F));
    }

    public AdSlotConfig(AdScene scene, int weight) {
        this.scene = scene;
        this.weight = weight;
    }
}
