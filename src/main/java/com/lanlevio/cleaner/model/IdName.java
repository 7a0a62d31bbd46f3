/*
 * Plain holder pairing an integer id with a display name.
 */
package com.lanlevio.cleaner.model;

public class IdName {
    public int id;
    public String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
