/*
 * Stand-in for the xrecyclerview BallScaleRippleMultiple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallScaleRippleMultipleIndicator extends BaseIndicatorController {
}
