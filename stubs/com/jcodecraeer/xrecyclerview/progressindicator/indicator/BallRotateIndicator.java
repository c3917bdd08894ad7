/*
 * Stand-in for the xrecyclerview BallRotate loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class BallRotateIndicator extends BaseIndicatorController {
}
