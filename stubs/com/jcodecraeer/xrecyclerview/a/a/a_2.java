/*
 * Stand-in for the xrecyclerview BallBeat loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class a_2 extends s {
}
