// Stand-in for keeprapid serverdataload's Key: how far this phone has synced one member's data with the data centre.
package com.keeprapid.serverdataload.model;

public class Key {
    public String id;
    public int member;
    public int fitness;
}
