/*
 * Stand-in for the xrecyclerview BallPulseSync loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallPulseSyncIndicator extends BaseIndicatorController {
}
