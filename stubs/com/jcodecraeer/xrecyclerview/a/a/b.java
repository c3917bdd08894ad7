/*
 * Stand-in for the xrecyclerview BallClipRotate loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class b extends s {
}
