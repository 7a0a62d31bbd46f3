/*
 * Wraps a single mutable path string that is set at construction.
 */
package com.lanlevio.cleaner.function.model;

public class PathHolder {
    public String path;
    public PathHolder(String path) {
        this.path = path;
    }
}
