/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.hikvision.hikconnect.cameralist;

public class SytemMessageUtil {
}
