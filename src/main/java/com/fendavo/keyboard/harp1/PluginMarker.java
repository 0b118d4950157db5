/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.fendavo.keyboard.harp1;

class PluginMarker {
}
