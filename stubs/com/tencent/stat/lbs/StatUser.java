/*
 * Stand-in for Tencent stat LBS's StatUser: the user a location registration is made for. LocationHandler only passes it through.
 */
package com.tencent.stat.lbs;

public class StatUser {
}
