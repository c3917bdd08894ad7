/*
 * Stand-in for the xrecyclerview BallPulseSync loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class i extends s {
}
