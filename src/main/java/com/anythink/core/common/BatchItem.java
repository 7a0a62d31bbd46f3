package com.anythink.core.common;

/**
 * One item an AbstractBatchQueue collects and sends with others.
 */
public interface BatchItem {
}
