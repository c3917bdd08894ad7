/*
 * Stand-in for the xrecyclerview BallBeat loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallBeatIndicator extends BaseIndicatorController {
}
