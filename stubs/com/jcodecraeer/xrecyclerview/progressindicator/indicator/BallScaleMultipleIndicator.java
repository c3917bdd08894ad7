/*
 * Stand-in for the xrecyclerview BallScaleMultiple loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallScaleMultipleIndicator extends BaseIndicatorController {
}
