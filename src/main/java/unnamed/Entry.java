package unnamed;

/**
 * A menu entry (see ala) under the name the message entry uses.
 */
public abstract class Entry extends ala {
}
