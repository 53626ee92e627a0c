package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' per-permission result (com.tbruyelle.rxpermissions2, not served by
 * any registry): the permission's name and whether Android granted it.
 */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
