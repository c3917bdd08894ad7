/*
 * Stand-in for the xrecyclerview BallGridBeat loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class e extends s {
}
