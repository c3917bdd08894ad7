/*
 * Stand-in for the xrecyclerview BallZigZag loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallZigZagIndicator extends BaseIndicatorController {
}
