/*
 * Runtime-retained marker that may be placed only on methods. Many RetrofitService calls carry it.
 */
package com.example.androidxtbdcargoowner.ui.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Encrypt {
}
