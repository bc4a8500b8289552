// Stand-in for Tray's ItemNotFoundException: thrown when a preference key is absent.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {
    public ItemNotFoundException(String message) {
        super(message);
    }
}
