/*
 * Holds a drawable resource id and a label, which DrawerAdapter shows together in one row.
 */
package drawer;

/** One entry of the navigation drawer: an icon and its label. */
public class DrawerItem {
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
