/*
 * Stand-in for the xrecyclerview TriangleSkewSpin loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class ac extends s {
}
