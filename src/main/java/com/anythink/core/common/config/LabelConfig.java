package com.anythink.core.common.config;

public final class LabelConfig extends AbstractAdConfig {

    private String label;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Always reports TYPE_SECOND, whatever the label holds.
     */
    @Override
    public final int getType() {
        return TYPE_SECOND;
    }
}
