/*
 * Plain holder pairing a name with an integer count, both public and mutable.
 */
package com.ralravan.sarkikulesi.model;

public class NameCount {
    public String name;
    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
