/*
 * Stand-in for the xrecyclerview BallScaleRippleMultiple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class n extends s {
}
