/*
 * Stand-in for achartengine's series renderer (the library is not served by Maven Central).
 * The app only declares fields of this type, so it has no members.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {
}
