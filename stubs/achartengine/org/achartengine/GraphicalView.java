/*
 * Stand-in for achartengine's chart view (the library is not served by Maven Central).
 * The app only declares fields of this type, so it has no members.
 */
package org.achartengine;

public class GraphicalView {
}
