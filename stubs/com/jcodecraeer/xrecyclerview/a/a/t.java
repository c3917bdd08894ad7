/*
 * Stand-in for the xrecyclerview CubeTransition loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class t extends s {
}
