/*
 * Stand-in for the xrecyclerview SquareSpin loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class SquareSpinIndicator extends BaseIndicatorController {
}
