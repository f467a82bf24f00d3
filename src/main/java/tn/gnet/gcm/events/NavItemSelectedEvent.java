package tn.gnet.gcm.events;

/**
 * Posted on the bus when an item of the navigation drawer is clicked.
 */
public class NavItemSelectedEvent {

    private final int itemPosition;

    public NavItemSelectedEvent(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }
}
