/*
 * Stand-in for the xrecyclerview BallScaleRipple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallScaleRippleIndicator extends BaseIndicatorController {
}
