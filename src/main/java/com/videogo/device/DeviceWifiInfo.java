package com.videogo.device;

/**
 * The network a device is connected to, as the device settings show it.
 */
public class DeviceWifiInfo {
    /** "wireless" for Wi-Fi, anything else for a wired connection. */
    public String netType;
    /** Wi-Fi signal strength in percent. */
    public int signal;
    /** Name of the Wi-Fi network. */
    public String ssid;
}
