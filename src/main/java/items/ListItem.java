package items;

/** A list's item, as ActionRunnable (case 5) uses it. */
public class ListItem {
}
