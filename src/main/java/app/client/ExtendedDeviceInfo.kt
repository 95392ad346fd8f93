/*
 * Adds no members; implementing it means implementing DeviceInfo.
 */
package app.client

interface ExtendedDeviceInfo : DeviceInfo
