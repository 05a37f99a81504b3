package items;

/** A library type that the decompiler merged into ActionRunnable (case 5): a list's item. */
public class ListItem {
}
