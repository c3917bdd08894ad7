/*
 * Stand-in for the xrecyclerview TriangleSkewSpin loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class TriangleSkewSpinIndicator extends BaseIndicatorController {
}
