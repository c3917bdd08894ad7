/*
 * Stand-in for the xrecyclerview BallTrianglePath loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallTrianglePathIndicator extends BaseIndicatorController {
}
