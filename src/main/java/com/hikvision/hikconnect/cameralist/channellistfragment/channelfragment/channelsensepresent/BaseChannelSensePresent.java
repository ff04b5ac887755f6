/*
 * Empty abstract base type with no members; it only groups subclasses.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.channelsensepresent;

public abstract class BaseChannelSensePresent {
}
