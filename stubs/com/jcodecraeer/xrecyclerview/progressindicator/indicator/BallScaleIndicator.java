/*
 * Stand-in for the xrecyclerview BallScale loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallScaleIndicator extends BaseIndicatorController {
}
