/*
 * Stand-in for the xrecyclerview BallScaleRipple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class m extends s {
}
