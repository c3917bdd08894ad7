/*
 * Stand-in for the xrecyclerview BallGridPulse loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class f extends s {
}
