/*
 * Stand-in for the xrecyclerview LineScalePulseOutRapid loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class x extends s {
}
