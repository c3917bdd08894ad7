/*
 * Stand-in for the xrecyclerview BallPulseRise loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallPulseRiseIndicator extends BaseIndicatorController {
}
