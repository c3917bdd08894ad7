/*
 * Stand-in for the xrecyclerview BallGridBeat loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallGridBeatIndicator extends BaseIndicatorController {
}
