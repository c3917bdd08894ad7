/*
 * Stand-in for the xrecyclerview Pacman loading indicator; it draws the base class's plain
 * pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

public class PacmanIndicator extends BaseIndicatorController {
}
