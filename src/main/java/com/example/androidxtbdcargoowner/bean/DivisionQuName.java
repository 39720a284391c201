package com.example.androidxtbdcargoowner.bean;

/**
 * The districts of a city in the region picker: rows of the same shape as DivisionName's.
 */
public class DivisionQuName extends DivisionName {
}
