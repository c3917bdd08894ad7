/*
 * Stand-in for the xrecyclerview BallClipRotateMultiple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class c extends s {
}
