/*
 * Declares an empty package-private class with no members or behaviour.
 */
package nono.camera.view;

class EmptyMarker {
}
