/*
 * Stand-in for the xrecyclerview SemiCircleSpin loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class SemiCircleSpinIndicator extends BaseIndicatorController {
}
