// Stands in for the host application: names the resource entry an accessor reads.
package com.ur.lang.resources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    String value();
}
