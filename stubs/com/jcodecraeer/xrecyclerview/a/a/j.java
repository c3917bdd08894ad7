/*
 * Stand-in for the xrecyclerview BallRotate loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class j extends s {
}
