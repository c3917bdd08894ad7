/*
 * Stand-in for the xrecyclerview BallClipRotatePulse loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class d extends s {
}
