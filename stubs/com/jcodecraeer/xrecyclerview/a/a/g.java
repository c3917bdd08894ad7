/*
 * Stand-in for the xrecyclerview BallPulse loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class g extends s {
}
