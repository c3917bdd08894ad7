/*
 * Stand-in for Tencent stat LBS's StatLbsClearOption: the options of a clear request. LocationHandler only passes it through.
 */
package com.tencent.stat.lbs;

public class StatLbsClearOption {
}
