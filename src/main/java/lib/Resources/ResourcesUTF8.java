package lib.Resources;

/**
 * The type of TextList.style; nothing in this project reads from it.
 */
public class ResourcesUTF8 {
}
