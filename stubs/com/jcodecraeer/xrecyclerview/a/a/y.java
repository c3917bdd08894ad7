/*
 * Stand-in for the xrecyclerview LineSpinFadeLoader loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class y extends s {
}
