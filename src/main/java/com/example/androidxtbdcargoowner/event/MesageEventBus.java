package com.example.androidxtbdcargoowner.event;

/**
 * A message to the shipment form.
 */
public class MesageEventBus {
}
