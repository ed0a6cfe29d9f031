package unnamed;

/**
 * A menu entry (see ala) under the name the share entry uses.
 */
public abstract class ako extends ala {
}
