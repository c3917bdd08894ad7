/*
 * Stand-in for the xrecyclerview BallZigZagDeflect loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallZigZagDeflectIndicator extends BaseIndicatorController {
}
