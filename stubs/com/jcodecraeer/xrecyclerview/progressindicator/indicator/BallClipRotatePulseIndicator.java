/*
 * Stand-in for the xrecyclerview BallClipRotatePulse loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallClipRotatePulseIndicator extends BaseIndicatorController {
}
