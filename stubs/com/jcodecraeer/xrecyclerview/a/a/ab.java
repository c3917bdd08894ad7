/*
 * Stand-in for the xrecyclerview SquareSpin loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.a.a;

public class ab extends s {
}
