/*
 * Stand-in for Tencent stat LBS's StatLbsRequestOption: the options of a location request. LocationHandler only passes it through.
 */
package com.tencent.stat.lbs;

public class StatLbsRequestOption {
}
