/*
 * Stand-in for the xrecyclerview BallPulse loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallPulseIndicator extends BaseIndicatorController {
}
