/*
 * Declares an empty package-private class with no members or behaviour.
 */
package dordevio;

class Window$1 {
}
