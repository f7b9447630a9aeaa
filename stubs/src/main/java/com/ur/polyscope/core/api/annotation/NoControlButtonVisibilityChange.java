// Stands in for the host application: marks a screen that leaves the control buttons as they are.
package com.ur.polyscope.core.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NoControlButtonVisibilityChange {
}
