package com.belretra.x3d;

/**
 * What a touched TouchSensor tells the items registered for it. It carries no data: the
 * Java3D browser makes one per touch but notifies no item.
 */
public class TouchSensorEvent {
}
