/*
 * Stand-in for the xrecyclerview BallSpinFadeLoader loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class o extends s {
}
