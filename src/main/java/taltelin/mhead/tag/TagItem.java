package taltelin.mhead.tag;

/**
 * One chip of the chip lists and select dialogs: a catalogue row's id, name and colour.
 */
public class TagItem {
    public int id;
    public String name;
    public int color;
    /**
     * Sort position of the row; every caller passes 0.
     */
    public int morder;

    /**
     * Stores the arguments as given, without checks.
     */
    public TagItem(int id, String name, int color, int morder) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.morder = morder;
    }
}
